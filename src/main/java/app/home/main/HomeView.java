/*
 * Callbacks through which the home screen receives banners and keywords; the observers pass null
 * when a request fails.
 */
package app.home.main;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.bean.BannerBean;

import java.util.List;

public interface HomeView extends BaseView {
    void showBanners(List<BannerBean> datas);

    void showKeywords(List<String> datas);
}
