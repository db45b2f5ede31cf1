// Stand-in for the push SDK's entry point: the app only registers the device. There is no push
// service behind it; register() reports a device token generated on this device.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    /**
     * Unlike the real SDK, the token changes with every process start and register never reports a
     * failure.
     */
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Reports the device token through callback.onSuccess on the main thread, after this call
     * returns. The token is a random id that stays the same for the life of the process.
     */
    public void register(final IUmengRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }
}
