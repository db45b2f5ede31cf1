// Stand-in for the one-key carrier login SDK: handler for the auth page's other events, given
// as an action code (1 = the auth page opened).
package com.out.proxy.yjyz.callback.resultcallback;

public interface ActionCallback {

    void handle(int action);
}
