/*
 * Handles the reply to the phone booking sent by SellPresenter.sellPhone: on success it ignores
 * the result body and asks the view to show its dialog, and errors change nothing.
 */
package app.sell;

import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.base.net.BaseObserver;

public class SellPhoneObserver extends BaseObserver {

    public final SellPresenter presenter;

    public SellPhoneObserver(SellPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        BaseView view = presenter.view;
        if (view != null){
            ((SellView) view).showDialog();
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {}
}
