/*
 * Registration callback for Umeng push; onSuccess and onFailure have empty bodies, and the App
 * given to the constructor is not stored.
 */
package app.glide;

import com.solneza.daxiangapp.App;
import com.umeng.message.IUmengRegisterCallback;

public class PushRegisterCallback implements IUmengRegisterCallback {

    public PushRegisterCallback(App app) {
    }

    @Override
    public void onSuccess(String deviceToken) {

    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {

    }
}
