/*
 * Builds the activity the launch intent names, with App as the application, accepts the agreement
 * and grants the permission prompt, then builds the activity the splash starts from that exact
 * intent. The test passes once that screen's config has arrived from the backend.
 */
package com.solneza.daxiangapp.start;

import static com.solneza.daxiangapp.start.StartSupport.answerPermissions;
import static com.solneza.daxiangapp.start.StartSupport.awaitStarted;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.category.AgreementDialog;

/**
 * The app as a user opens it: the launcher activity the manifest declares, with App as the
 * application, against the backend replacement, through the agreement to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SmokeTest {
    @BeforeClass
    public static void backend() {
        // Touches the server once before any test, so it is in place before the application and
        // its activities make requests.
        TestBackend.SERVER.port();
    }

    @Test
    public void launcherStartsThroughTheAgreementToMain() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(App.class, app.getClass());
        // Classes are resolved from the manifest's launch intent and from the started intent, so
        // the test follows the app's own wiring rather than naming activities.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ((AgreementDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        answerPermissions(splash, true);
        Intent main = awaitStarted(splash);
        MainActivity activity = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(MainActivity.class), main).setup().get();
        // Waiting is the only check: the main screen must fill its config from the backend.
        TestBackend.await(() -> activity.config != null);
    }
}
