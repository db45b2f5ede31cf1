/*
 * Implements c_2 with no added members; the constructor ignores its App argument.
 */
package app.glide;

import com.solneza.daxiangapp.App;

public class AppCallbackConfig implements f.k.a.b.c.d.c_2 {

    public AppCallbackConfig(App app) {
    }
}
