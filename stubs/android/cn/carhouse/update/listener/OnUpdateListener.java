// Stand-in for the app update library's download listener, as the app's update listener
// overrides it. UpdateUtils calls it on the main thread: onStart, onProgress while bytes arrive,
// then onSucceed with the saved APK or onFailed with a message.
package cn.carhouse.update.listener;

import java.io.File;

public abstract class OnUpdateListener {

    public abstract void onStart();

    /**
     * current and total are bytes (total is -1 when the server gives no length); percent is
     * from 0 to 100 (0 while the length is unknown).
     */
    public abstract void onProgress(int current, int total, float percent);

    public abstract void onSucceed(File file);

    public abstract void onFailed(String error);
}
