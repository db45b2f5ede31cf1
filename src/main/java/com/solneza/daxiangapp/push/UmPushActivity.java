/*
 * Handles a tap on a push notification by opening SplashActivity and closing itself. onMessage
 * first lets the superclass process the intent, then posts the launch with runOnUiThread so that
 * startActivity and finish run on the main thread.
 */
package com.solneza.daxiangapp.push;

import android.content.Intent;
import android.os.Bundle;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.SplashActivity;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 点击推送通知后打开闪屏页
 */
public class UmPushActivity extends UmengNotifyClickActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(UmPushActivity.this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Fully qualified name of this class, computed once when the class loads.
     */
    public static String className = UmPushActivity.class.getName();
}
