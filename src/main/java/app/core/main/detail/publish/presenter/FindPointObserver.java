/*
 * Delivers the selling-point list fetched for the listing form to PointPresenter's view, or shows
 * the server message when the reply's code is not 0.
 */
package app.core.main.detail.publish.presenter;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.FindPointBean;

/**
 * Hands the selling points to the view while one is attached.
 */
public class FindPointObserver extends BaseObserver {
    public final PointPresenter presenter;

    public FindPointObserver(PointPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        FindPointBean bean = (FindPointBean) result;
        // The view may be gone by the time the reply arrives; the reply is then dropped with no
        // toast.
        if (presenter.view == null) {
            return;
        }
        if (bean.getCode() == 0) {
            presenter.view.onPointsLoaded(bean.getData());
        } else {
            presenter.view.showToast(bean.getMsg());
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
    }
}
