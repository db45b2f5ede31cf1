/*
 * Handles the reply to an SMS-code login sent from LoginActivity, keeping the phone number that
 * was entered with the request.
 */
package app.detail;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.ui.LoginActivity;

import common.util.AppUtils;

/**
 * The SMS login: the reply's data is the token. It is stored with the phone, and the screen
 * returns result 2.
 */
public class LoginCodeCallback extends BaseObserver {
    public final LoginActivity activity;
    public final String phone;

    public LoginCodeCallback(LoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object data) {
        BaseBean bean = (BaseBean) data;
        // A non-zero code shows the server message and leaves the screen open for another try.
        if (bean.getCode() != 0) {
            AppUtils.showToast(bean.getMsg());
            return;
        }
        AppUtils.showToast("登录成功");
        // data is cast to String, so the reply must carry the token as text; it is saved before
        // finish so the login state is in place when the caller handles result 2.
        LoginActivity.saveLoginState(activity, phone, (String) bean.getData());
        AppUtils.onEvent("login_code");
        // setResult must come before finish for the caller to receive it.
        activity.setResult(2);
        activity.finish();
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
    }
}
