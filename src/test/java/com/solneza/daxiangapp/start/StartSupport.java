/*
 * Helpers shared by the start and login tests: the app's preferences through the PrefsManager
 * singleton, the state of an earlier accepted start, permissions and the prompt's answer, and
 * waits for started activities and toasts. Every wait goes through TestBackend.await, polling a
 * condition. nextStarted skips the permission-request intents that a prompt records as started, so
 * awaitStarted and assertStarts see only real screens; each call consumes the intents it reads.
 * idleFor moves the main looper's clock, which is how the tests reach timers such as the code
 * countdown and the splash fallback.
 */
package com.solneza.daxiangapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.util.ApiUrls;
import app.util.PrefsManager;

/** What the start and login tests share: the app's preferences, the permission prompt, toasts. */
final class StartSupport {
    private StartSupport() {
    }

    static SharedPreferences prefs() {
        return PrefsManager.getInstance().prefs;
    }

    /** As after the agreement was accepted at an earlier start. */
    static void agreed() {
        prefs().edit().putString("secret", "1").apply();
    }

    static void grantPermissions() {
        // Grants every permission in ApiUrls.PERMISSIONS at the application level, so permission
        // checks pass without answering a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ApiUrls.PERMISSIONS);
    }

    static ActivityController<SplashActivity> splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Answers the activity's last permission prompt: granted or refused, for each permission. */
    static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Fails when the activity never asked, rather than answering nothing.
        assertNotNull("a permission prompt", request);
        // One result per requested permission, all the same, so a partial grant cannot be
        // expressed here.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The activity's callback is called directly with the prompt's own request code, so the
        // activity sees the same code it asked with.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The next activity the activity started, passing over permission prompts; null when none. */
    static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A permission prompt appears as a started activity with this action; it is dropped and
        // the next intent read, until a real one or null.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits for the activity to start another one, and returns that intent. */
    static Intent awaitStarted(Activity activity) {
        // A one-element array lets the lambda keep the intent, which nextStarted has already
        // consumed and could not read again.
        Intent[] started = new Intent[1];
        TestBackend.await(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    static void assertStarts(Activity activity, Class<? extends Activity> target) {
        assertEquals(target.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock by the given seconds, running every delayed task that
        // falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
