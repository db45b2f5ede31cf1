// Stand-in for the one-key carrier login SDK: the handlers of the auth page opened by openAuth.
// Besides the complete and error handlers of Callback it takes the "other login" and "cancel"
// handlers and the handler of the page's other events. The stand-in has no auth page, so it
// never calls the "other login" and "cancel" handlers.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.YJYZResult;

public class AuthCallback extends Callback<YJYZResult> {

    private ActionCallback actionCallback;

    public void onOtherLogin(Runnable handler) {
    }

    public void onCancel(Runnable handler) {
    }

    public void authActivityOtherCallback(ActionCallback callback) {
        this.actionCallback = callback;
    }

    /** Used by the SDK: reports an auth page event to the registered handler, if any. */
    public void dispatchAction(int action) {
        if (actionCallback != null) {
            actionCallback.handle(action);
        }
    }
}
