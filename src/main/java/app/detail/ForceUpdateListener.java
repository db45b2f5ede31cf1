/*
 * Handles the two callbacks of the forced-update dialog built by UpdateCheckObserver. When storage
 * permission is held, onCancel starts the download and uses the updating flag in preferences to
 * tell a first start from a repeat. Without permission, it shows a confirm dialog whose onCancel
 * opens the app's system settings page. onConfirm dismisses the dialog and either finishes the
 * splash or goes to the main screen. It logs an exit event unless a download was already started.
 */
package app.detail;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.category.ConfirmDialog;
import app.category.LoadingDialog;
import app.util.ApiUrls;
import app.util.LocationSettingsNavigator;
import app.util.PrefsManager;

import com.solneza.daxiangapp.bean.UpDateBean;
import com.solneza.daxiangapp.ui.SplashActivity;

import common.util.CommonUtils;

import java.util.HashMap;

public class ForceUpdateListener implements LoadingDialog.LoadingListener {
    public final UpdateCheckObserver owner;
    public final UpDateBean updateBean;

    public ForceUpdateListener(UpdateCheckObserver owner, UpDateBean updateBean) {
        this.owner = owner;
        this.updateBean = updateBean;
    }

    @Override
    public void onCancel(LoadingDialog updateDialog) {
        if (owner.activity.hasPermissioned(owner.activity, owner.activity.permissions)) {
            // The flag is read before it is set, so only the first tap logs the agreement event.
            // Later taps only show a toast, but they still call startAppUpdate again.
            if (PrefsManager.getInstance().getBoolean(ApiUrls.KEY_UPDATING)) {
                CommonUtils.showToast("正在更新");
            } else {
                CommonUtils.showToast("开始下载");
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "同意强更");
                CommonUtils.onEvent("splash_update", map);
            }
            // Set on every permitted tap; onConfirm reads it to skip the exit event once a
            // download has begun.
            PrefsManager.getInstance().putBoolean(ApiUrls.KEY_UPDATING, true);
            SplashActivity.startAppUpdate(owner.activity,
                    updateBean.getDownloadUrl(),
                    updateBean.getVersionCode());
        } else {
            // Without permission no download starts, and the forced dialog stays open behind this
            // prompt.
            final ConfirmDialog dialog = new ConfirmDialog(owner.activity);
            dialog.show();
            TextView confirmView = dialog.positiveButton;
            if (confirmView != null) {
                confirmView.setText("去设置");
            }
            TextView cancelView = dialog.negativeButton;
            if (cancelView != null) {
                cancelView.setText("取消");
            }
            TextView titleView = dialog.titleView;
            if (titleView != null) {
                titleView.setText("权限请求提示");
            }
            TextView messageView = dialog.messageView;
            if (messageView != null) {
                messageView.setText("获取设备存储权限\n操作路径：设置->应用->示例应用->权限");
            }
            dialog.listener = new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(ConfirmDialog dialog) {
                    // Opens this app's detail page in system settings. If that start throws,
                    // LocationSettingsNavigator is tried instead, and the prompt is dismissed
                    // either way.
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", owner.activity.getPackageName(), null));
                    try {
                        owner.activity.startActivity(localIntent);
                    } catch (Exception localException) {
                        LocationSettingsNavigator navigator = new LocationSettingsNavigator(owner.activity);
                        navigator.openSettings();
                    } finally {
                        dialog.dismiss();
                    }
                }
            };
        }
    }

    @Override
    public void onConfirm(LoadingDialog updateDialog, boolean fromCloseIcon) {
        updateDialog.dismiss();
        // When fromCloseIcon is true, the splash finishes without opening the main screen.
        // Otherwise it moves on to the main screen.
        if (fromCloseIcon) {
            owner.activity.finish();
        } else {
            SplashActivity.skipToMain(owner.activity);
        }

        if (!PrefsManager.getInstance().getBoolean(ApiUrls.KEY_UPDATING)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "退出强更");
            CommonUtils.onEvent("splash_update", map);
        }
    }
}
