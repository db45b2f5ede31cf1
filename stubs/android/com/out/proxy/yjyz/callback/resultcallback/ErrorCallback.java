// Stand-in for the one-key carrier login SDK: handler for a call's failure.
package com.out.proxy.yjyz.callback.resultcallback;

import com.out.proxy.yjyz.exception.YJYZException;

public interface ErrorCallback {

    void handle(YJYZException e);
}
