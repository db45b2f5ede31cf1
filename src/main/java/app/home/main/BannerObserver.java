/*
 * Hands the banner request result to the presenter's HomeView, passing the received list on
 * success and null on error.
 */
package app.home.main;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BannerBean;

import java.util.List;

public class BannerObserver extends BaseObserver {
    public final HomePresenter presenter;

    public BannerObserver(HomePresenter presenter) {this.presenter = presenter;}

    @Override
    public void _onError(Throwable e, int code, String msg) {
        BaseView view = presenter.view;
        // When no view is attached the result is dropped.
        if (view != null) {
            ((HomeView) view).showBanners(null);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Unchecked cast; data must be a list of BannerBean.
        List<BannerBean> bannerBeans = (List<BannerBean>) data;
        BaseView view = presenter.view;
        if (view != null) {
            ((HomeView) view).showBanners(bannerBeans);
        }
    }
}
