/*
 * Implements b with no added members; the constructor ignores its App argument.
 */
package app.glide;

import com.solneza.daxiangapp.App;

public class AppInitConfig implements f.k.a.b.c.d.b {

    public AppInitConfig(App app) {
    }
}
