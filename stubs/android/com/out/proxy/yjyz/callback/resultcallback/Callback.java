// Stand-in for the one-key carrier login SDK: the object a ResultCallback registers its handlers
// on. The SDK then delivers the outcome through dispatchComplete or dispatchError.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.exception.YJYZException;

public class Callback<T> {

    private CompleteCallback<T> completeCallback;
    private ErrorCallback errorCallback;

    public void onComplete(CompleteCallback<T> callback) {
        this.completeCallback = callback;
    }

    public void onError(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    /** Used by the SDK: hands the result to the registered complete handler, if any. */
    public void dispatchComplete(T result) {
        if (completeCallback != null) {
            completeCallback.handle(result);
        }
    }

    /** Used by the SDK: hands the error to the registered error handler, if any. */
    public void dispatchError(YJYZException e) {
        if (errorCallback != null) {
            errorCallback.handle(e);
        }
    }
}
