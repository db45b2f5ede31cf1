/*
 * Network callback that stores a successful reply on the activity as its ConfigBean. On error it
 * does nothing, so the config the activity already holds stays in place.
 */
package modules.car.app.observer;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.ConfigBean;
import com.solneza.daxiangapp.ui.MainActivity;

/**
 * Keeps the app config on MainActivity, where the mine tab reads the share switch.
 */
public class ConfigObserver extends BaseObserver {
    public final MainActivity activity;

    public ConfigObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // This cast throws ClassCastException if the reply data is not a ConfigBean.
        activity.config = (ConfigBean) data;
    }

    @Override
    public void _onError(Throwable e, int code, String msg) {
    }
}
