/*
 * Reacts to the splash screen's agreement dialog. Declining opens a ChoiceDialog, whose answers
 * either finish the activity or show the agreement again with a Back-blocking key listener and a
 * fresh instance of this class. Agreeing stores the consent and runs initApp. initApp either
 * requests permissions or loads startup data, then resets cached filters and the saved search
 * text. It also calls registerWxApp and sends an entry tracking record.
 */
package app.detail;

import android.os.Build;

import app.cache.CacheManager;
import app.category.AgreementDialog;
import app.category.ChoiceDialog;
import app.util.ApiUrls;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.SplashActivity;

import app.prefs.PrefsHelper;
import common.util.CommonUtils;
import common.util.DeviceInfo;

public class SplashActionListener implements AgreementDialog.OnChoiceListener {

    public final SplashActivity activity;

    public SplashActionListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * code is AgreementDialog's: 1 agrees (stored as pref "secret", then the app starts), 2
     * declines (ChoiceDialog: 3 shows the agreement again, 4 leaves the app).
     */
    @Override
    public void onChoice(int code) {
        if (2 == code) {
            ChoiceDialog choiceDialog = new ChoiceDialog(activity);
            choiceDialog.show();
            choiceDialog.choiceListener = new AgreementDialog.OnChoiceListener() {
                @Override
                public void onChoice(int code) {
                    if (3 == code) {
                        showAgreementTwo();
                    } else if (4 == code) {
                        activity.finish();
                    }
                }
            };
        } else if (1 == code) {
            PrefsHelper.putString(PrefsManager.getInstance().prefs, "secret", "1");
            initApp();
        }
    }

    private void showAgreementTwo() {
        AgreementDialog agreementDialog = new AgreementDialog(activity);
        agreementDialog.show();
        agreementDialog.setOnKeyListener(new BlockingKeyListener(activity));
        // Each shown dialog gets a new listener, so the re-shown agreement goes through the same
        // accept and decline flow.
        agreementDialog.listener = new SplashActionListener(activity);
    }

    private void initApp() {
        // Startup data loads here only when all permissions are held. Otherwise the permission
        // request is made with request code 1.
        if (!SplashActivity.checkPermission(activity, activity, ApiUrls.PERMISSIONS)) {
            activity.applyPermission(activity, ApiUrls.PERMISSIONS, 1);
        } else {
            activity.loadStartupData();
        }

        // Filters and the saved search text are reset on every accepted launch, whichever branch
        // ran above.
        CacheManager.getInstance().resetFilters();
        PrefsHelper.putString(PrefsManager.getInstance().prefs, "search_content", "");

        activity.registerWxApp();

        TrackManager trackManager = TrackManager.getInstance();
        String[] params = {CommonUtils.getUserId(activity), "entry", "启动页", "", "android", Build.VERSION.RELEASE,
                Build.BRAND, DeviceInfo.getDeviceId(), "", "", ""};
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
    }
}
