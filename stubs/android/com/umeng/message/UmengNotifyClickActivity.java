// Stand-in for the push SDK's notification-click activity: an Activity that hands the intent of
// a clicked notification to onMessage. An intent counts as a notification's when it carries the
// "body" extra (the message body the subclass reads); onMessage is then called from onCreate, or
// from onNewIntent when the activity is already running.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (isNotificationIntent(intent)) {
            onMessage(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (isNotificationIntent(intent)) {
            onMessage(intent);
        }
    }

    /** Called with the notification's intent; subclasses override it. */
    public void onMessage(Intent intent) {
    }

    private static boolean isNotificationIntent(Intent intent) {
        return intent != null && intent.hasExtra("body");
    }
}
