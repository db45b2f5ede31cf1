// Stand-in for the push SDK's registration callback: written from its one caller, the app's
// registration callback, which is told the device token or the failure.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
