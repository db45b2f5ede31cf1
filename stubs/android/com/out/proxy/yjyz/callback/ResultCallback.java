// Stand-in for the one-key carrier login SDK: the caller's callback for a call, whose register
// method puts the caller's handlers on the Callback the SDK gives it.
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.resultcallback.Callback;

public abstract class ResultCallback<T> {

    public abstract void register(Callback<T> callback);
}
