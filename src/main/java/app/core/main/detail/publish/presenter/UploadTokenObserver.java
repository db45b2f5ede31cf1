/*
 * Turns the upload-token reply into a call on the picture step's view: the token on success, the
 * server message on a refusal, a fixed message when the text is not JSON.
 */
package app.core.main.detail.publish.presenter;

import com.solneza.daxiangapp.base.net.BaseObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload token arrives as the reply's text, {code, msg, data}; data is the token.
 */
public class UploadTokenObserver extends BaseObserver {
    public final UploadPresenter presenter;

    public UploadTokenObserver(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        // Once the view is gone, the reply is dropped before any parsing.
        if (presenter.view == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject((String) result);
            // optInt falls back to -1, so a reply with no code, or one that is not a number, takes
            // the refusal branch; optString gives an empty string when data is missing.
            if (reply.optInt("code", -1) == 0) {
                presenter.view.setUploadToken(reply.optString("data"));
            } else {
                presenter.view.showToast(reply.optString("msg"));
            }
        } catch (JSONException e) {
            presenter.view.showToast("上传凭证获取失败");
        }
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
    }
}
