// Stand-in for the one-key carrier login SDK: the caller's callback for openAuth, which puts the
// caller's handlers on the AuthCallback the SDK gives it.
package com.out.proxy.yjyz.callback;

import com.out.proxy.yjyz.callback.resultcallback.AuthCallback;

public interface OpenAuthCallback {

    void register(AuthCallback callback);
}
