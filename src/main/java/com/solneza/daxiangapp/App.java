/*
 * Application entry point: at start it publishes itself and its context as statics, builds the
 * shared uploader for listing pictures, runs the API set-up task and registers for push;
 * BaseActivity fills and empties activityList.
 */
package com.solneza.daxiangapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.glide.ApiInitTask;
import app.glide.PushRegisterCallback;
import app.util.ApiUrls;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static App instance;
    /** The application context; also read as App.getInstance().context. */
    public static Context context;
    /** Uploads the pictures of a new listing to the image store. */
    public static UploadManager imageLoader;

    public Context appContext;
    /** Every open BaseActivity, so that exit can finish them all. */
    public List<Activity> activityList = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since PrefsManager and LocationUtils read App.context and BaseActivity reads
        // App.getInstance().
        instance = this;
        context = getApplicationContext();
        appContext = context;
        // The uploader always targets ApiUrls.upHost as one fixed zone over plain HTTP, so ApiUrls
        // is loaded here and its backend.url setting is fixed from this point on.
        imageLoader = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{ApiUrls.upHost})).useHttps(false).build());
        new ApiInitTask(this).run();
        PushAgent.getInstance(this).register(new PushRegisterCallback(this));
    }
}
