/*
 * Runnable that initialises Api, then ApiSearch, then calls CacheManager.getInstance(), in that
 * order; the App passed in is not kept.
 */
package app.glide;

import app.cache.CacheManager;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.ApiSearch;

public class ApiInitTask implements Runnable {

    public ApiInitTask(App app) {
    }

    @Override
    public void run() {
        Api.init();
        ApiSearch.init();
        CacheManager.getInstance();
    }
}
