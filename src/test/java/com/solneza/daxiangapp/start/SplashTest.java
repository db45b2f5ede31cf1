/*
 * Tests SplashActivity's first start (agreement dialog, permission prompt, hand-off to
 * MainActivity), its declining path, the forced and soft update dialogs, and UmPushActivity's
 * hand-off to the splash. Each test first sets up preferences, permissions or a published version,
 * then builds the splash with splash(), so the splash reads that state when it starts. Dialogs are
 * reached through ShadowDialog.getLatestDialog(), and started screens through StartSupport, which
 * waits and skips permission prompts. noUpdate publishes the backend's default version after each
 * test so later tests see no newer release.
 */
package com.solneza.daxiangapp.start;

import static com.solneza.daxiangapp.start.StartSupport.agreed;
import static com.solneza.daxiangapp.start.StartSupport.answerPermissions;
import static com.solneza.daxiangapp.start.StartSupport.assertStarts;
import static com.solneza.daxiangapp.start.StartSupport.awaitStarted;
import static com.solneza.daxiangapp.start.StartSupport.awaitToast;
import static com.solneza.daxiangapp.start.StartSupport.grantPermissions;
import static com.solneza.daxiangapp.start.StartSupport.idleFor;
import static com.solneza.daxiangapp.start.StartSupport.nextStarted;
import static com.solneza.daxiangapp.start.StartSupport.prefs;
import static com.solneza.daxiangapp.start.StartSupport.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.push.UmPushActivity;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.ui.SplashActivity;
import com.solneza.daxiangapp.ui.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import app.category.AgreementDialog;
import app.category.ChoiceDialog;
import app.category.ConfirmDialog;
import app.category.LoadingDialog;
import app.util.ApiUrls;

/** J1 app start (agreement, update check, on to the main screen) and J2 open from a push. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Runs after every test, so a newer version published by an update test does not show an
     * update dialog in the next one.
     */
    @After
    public void noUpdate() {
        // the backend's own version: no newer one
        TestBackend.SERVER.publishVersion(29, "3");
    }

    @Test
    public void firstRunShowsTheAgreementAndAgreeingGoesOnToMain() {
        SplashActivity splash = splash().get();
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        // "secret" stays empty until the agreement is accepted; agreed() writes the same "1" that
        // accepting writes here.
        assertEquals("", prefs().getString("secret", ""));
        // While the agreement shows, nothing else is started.
        assertNull(nextStarted(splash));
        // its links open the pages over it
        agreement.privacyPolicyView.performClick();
        Intent privacy = awaitStarted(splash);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(ApiUrls.privacyPolicyUrl, privacy.getStringExtra("url"));
        assertTrue(agreement.isShowing());

        agreement.confirmButton.performClick();
        assertFalse(agreement.isShowing());
        // Accepting stores the flag that lets the next start skip the dialog.
        assertEquals("1", prefs().getString("secret", ""));
        // the permission prompt: refused, the start goes on all the same
        answerPermissions(splash, false);
        assertStarts(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // Starting on also sends a broadcast with this action to the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(i.getAction())));
        // the 5 s fallback was called off: Main is not started twice
        idleFor(6);
        assertNull(nextStarted(splash));

        // the next start skips the agreement
        SplashActivity again = splash().get();
        // No new dialog was created on the second start: the latest is still the first agreement.
        assertSame(agreement, ShadowDialog.getLatestDialog());
        answerPermissions(again, true);
        assertStarts(again, MainActivity.class);
    }

    @Test
    public void decliningOffersTheAgreementAgainOrLeaves() {
        SplashActivity splash = splash().get();
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        agreement.cancelButton.performClick();
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());

        // secondButton brings back a new agreement dialog; firstButton, used below, closes the app
        // instead.
        choice.secondButton.performClick();
        AgreementDialog second = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != agreement && second.isShowing());

        second.cancelButton.performClick();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).firstButton.performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        // not agreed: the next start asks again
        assertEquals("", prefs().getString("secret", ""));
    }

    @Test
    public void theCloseIconDeclinesTheAgreement() {
        splash().get();
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        agreement.closeButton.performClick();
        assertFalse(agreement.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndDownloads() throws Exception {
        // Version 30 is above the backend's default 29; with "1" this test expects a forced
        // update, and the soft-update test uses "2".
        TestBackend.SERVER.publishVersion(30, "1");
        agreed();
        SplashActivity splash = splash().get();
        answerPermissions(splash, false);
        TestBackend.await(() -> splash.updateDialog != null);
        LoadingDialog dialog = splash.updateDialog;
        assertTrue(dialog.isShowing());
        // A forced dialog cannot be cancelled and has no confirm button; its only way out is the
        // top close icon.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.confirmView.getVisibility());
        assertEquals(View.VISIBLE, dialog.topImageView.getVisibility());
        assertTrue(dialog.messageView.getText().toString().startsWith("3.0.0 更新内容"));
        // no way past it: the fallback does not open Main either
        idleFor(6);
        assertNull(nextStarted(splash));

        // without storage permission: a prompt that leads to the app's settings
        dialog.cancelView.performClick();
        ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("权限请求提示", ask.titleView.getText().toString());
        ask.positiveButton.performClick();
        // Refusing storage access leads to the app's details page in system settings, and the
        // prompt closes.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, awaitStarted(splash).getAction());
        assertFalse(ask.isShowing());

        // With permissions granted, the same button now starts the download instead of the prompt.
        grantPermissions();
        dialog.cancelView.performClick();
        // KEY_UPDATING is set while the download runs.
        assertTrue(prefs().getBoolean(ApiUrls.KEY_UPDATING, false));
        awaitToast("下载成功开始安装");
        Intent install = awaitStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is read back from the app's downloads folder; "(30)" in its content
        // shows the backend served the version-30 file.
        File apk = new File(splash.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "example.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("(30)"));
        // On completion the progress is full and the bar is hidden.
        assertEquals(100, dialog.progressBar.getProgress());
        assertEquals(View.GONE, dialog.progressBar.getVisibility());

        // the close icon leaves the app
        dialog.topImageView.performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void softUpdateIsOfferedOnceADay() {
        TestBackend.SERVER.publishVersion(30, "2");
        agreed();
        grantPermissions();
        SplashActivity splash = splash().get();
        LoadingDialog dialog = awaitUpdateDialog();
        assertEquals(View.VISIBLE, dialog.confirmView.getVisibility());
        dialog.confirmView.performClick();
        assertFalse(dialog.isShowing());
        assertStarts(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // KEY_UPDATE_DAY holds year × 1000 + day of year, so day 45 of year Y is stored as
        // Y×1000+45 and the offer is skipped until the value changes.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) * 1000 + Calendar.getInstance().get(Calendar.DAY_OF_YEAR),
                prefs().getInt(ApiUrls.KEY_UPDATE_DAY, -1));

        // the same day: straight on to Main
        assertStarts(splash().get(), MainActivity.class);
        // The same-day start showed no new dialog: the latest is still the one dismissed above.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // another day: offered again; this time downloaded, while the app goes on without the splash
        prefs().edit().remove(ApiUrls.KEY_UPDATE_DAY).apply();
        ActivityController<SplashActivity> controller = splash();
        splash = controller.get();
        // Here the cancel view starts the download, and the splash goes on to Main without waiting
        // for it.
        awaitUpdateDialog().cancelView.performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertStarts(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // Destroying the splash shows the download finishes and installs without it.
        controller.destroy();
        awaitToast("下载成功开始安装");
        assertEquals(Intent.ACTION_VIEW, awaitStarted(splash).getAction());
    }

    private static LoadingDialog awaitUpdateDialog() {
        // Both checks are needed: a LoadingDialog may be the latest one while still closed.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (LoadingDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pushNotificationOpensTheSplash() {
        // An empty JSON body still sends the user to the splash.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmPushActivity.class).putExtra("body", "{}");
        UmPushActivity push = Robolectric.buildActivity(UmPushActivity.class, intent).setup().get();
        assertStarts(push, SplashActivity.class);
        assertTrue(push.isFinishing());
    }
}
