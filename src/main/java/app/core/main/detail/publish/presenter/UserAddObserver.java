/*
 * Reports the result of creating a listing to the picture step's view, and shows network failures
 * as a message too.
 */
package app.core.main.detail.publish.presenter;

import com.solneza.daxiangapp.base.net.BaseObserver;

import java.util.Map;

/**
 * The reply of a new listing, read as a map {code, msg, data}: code 0 means created.
 */
public class UserAddObserver extends BaseObserver {
    public final UploadPresenter presenter;

    public UserAddObserver(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        if (presenter.view == null) {
            return;
        }
        Map reply = (Map) result;
        Object code = reply.get("code");
        // The code must be a Number: 0.0 from a JSON parser still passes through intValue, but the
        // text "0" goes to the message branch.
        if (code instanceof Number && ((Number) code).intValue() == 0) {
            // The whole reply map goes to the view, not just its data.
            presenter.view.onDeviceCreated(result);
        } else {
            // A missing msg shows as the text null, from String.valueOf.
            presenter.view.showToast(String.valueOf(reply.get("msg")));
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
        if (presenter.view != null) {
            // A failure after the view is gone shows nothing.
            presenter.view.showToast(msg);
        }
    }
}
