// Stand-in for the one-key carrier login SDK: handler for a call's result.
package com.out.proxy.yjyz.callback.resultcallback;

public interface CompleteCallback<T> {

    void handle(T result);
}
