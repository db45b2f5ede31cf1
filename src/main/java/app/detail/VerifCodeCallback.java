/*
 * Handles the reply to a request for an SMS code, driving the button label and the codeRequesting
 * flag on LoginActivity that gates another request.
 */
package app.detail;

import android.os.CountDownTimer;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.ui.LoginActivity;

import common.util.AppUtils;

/**
 * The SMS code request: once the code is sent, getCodeView counts down 60 s, and only then may a
 * new code be asked for. A refused or failed request allows a new one at once.
 */
public class VerifCodeCallback extends BaseObserver {
    public final LoginActivity activity;

    public VerifCodeCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        BaseBean bean = (BaseBean) data;
        if (bean.getCode() != 0) {
            activity.codeRequesting = false;
            AppUtils.showToast(bean.getMsg());
            return;
        }
        AppUtils.showToast("验证码已发送");
        // Counts 60000 ms in 1000 ms steps; the label shows whole seconds left by integer
        // division, so 59999 ms shows "59s". The flag stays set until onFinish.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                activity.getCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Label and flag are reset together, so the button text and the flag always agree
                // when the count ends.
                activity.getCodeView.setText("获取验证码");
                activity.codeRequesting = false;
            }
        }.start();
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
        // A network failure clears the flag but shows no message.
        activity.codeRequesting = false;
    }
}
