/*
 * Handles the splash screen's update-check response. A null response, an error, a version code of
 * 29 or lower, or a force value other than 1 or 2 all go straight to the main screen. For a newer
 * version, the handler's pending work is cleared first. Force 1 then shows a non-cancelable dialog
 * with no skip button and a close icon, driven by ForceUpdateListener. Force 2 shows an optional
 * dialog driven by SoftUpdateListener, at most once per day.
 */
package app.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.category.CloseIconClickListener;
import app.category.LoadingDialog;
import app.util.ApiUrls;
import app.util.PrefsManager;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.UpDateBean;
import com.solneza.daxiangapp.ui.SplashActivity;

import java.util.Calendar;
import java.util.List;

public class UpdateCheckObserver extends BaseObserver {
    public final SplashActivity activity;

    public UpdateCheckObserver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void _onError(Throwable ex, int errorCode, String errorMsg) {
        // No update information: on to the main screen, leaving no splash behind it.
        SplashActivity.skipToMain(activity);
    }

    @Override
    public void onSuccess(Object object) {
        UpDateBean update = (UpDateBean) object;
        if (update == null) {
            SplashActivity.skipToMain(activity);
        } else if (29 < update.getVersionCode()) {
            // Passing null removes every pending callback and message on the handler, not only
            // those of one token.
            if (activity.handler != null) activity.handler.removeCallbacksAndMessages(null);
            String force = update.getForce();
            if ("1".equals(force)) {
                activity.updateDialog = new LoadingDialog(activity);
                activity.updateDialog.show();
                LoadingDialog updateDialog = activity.updateDialog;
                // Hiding confirmView removes the skip choice. The close icon gets its
                // CloseIconClickListener only if that image view exists.
                TextView skipView = updateDialog.confirmView;
                if (skipView != null) {
                    skipView.setVisibility(View.GONE);
                }
                ImageView topImage = updateDialog.topImageView;
                if (topImage != null) {
                    topImage.setVisibility(View.VISIBLE);
                    updateDialog.topImageView.setOnClickListener(new CloseIconClickListener(updateDialog));
                }
                updateDialog.setCanceledOnTouchOutside(false);// 弹窗外不可点击
                // With setCancelable(false), Back can't dismiss the forced dialog either.
                updateDialog.setCancelable(false);

                // Builds a version heading line followed by one line per intro. For version "2.0"
                // with intros "a" and "b" this gives three lines, the heading then a and b, each
                // ending in a newline. Null or empty intros leave only the heading.
                StringBuffer sb = new StringBuffer();
                sb.append(update.getVersion() + " 更新内容\n");
                List<String> intros = update.getIntros();
                if (intros != null && 0 < intros.size()) {
                    for (String intro : intros) sb.append(intro + "\n");
                }

                TextView contentView = activity.updateDialog.messageView;
                if (contentView != null) {
                    contentView.setText(sb.toString());
                }
                activity.updateDialog.loadImage(update.getImgUrl());

                activity.updateDialog.listener = new ForceUpdateListener(this, update);
            } else if ("2".equals(force)) {
                // The year and the day of the year, e.g. 2026045 for 14 February 2026.
                int today = Calendar.getInstance().get(Calendar.YEAR) * 1000 + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                // A stored stamp equal to today means the dialog was already answered today, so it
                // isn't shown again. The default is -1 when no stamp is stored.
                if (today == PrefsManager.getInstance().prefs.getInt(ApiUrls.KEY_UPDATE_DAY, -1)) {
                    SplashActivity.skipToMain(activity);
                } else {
                    // The soft dialog stays local and is never put in activity.updateDialog, so
                    // DownloadUpdateListener's progress display does not reach it.
                    final LoadingDialog dialog = new LoadingDialog(activity);
                    dialog.show();
                    dialog.listener = new SoftUpdateListener(this, today, update);
                    final StringBuffer sb = new StringBuffer();
                    sb.append(update.getVersion() + " 更新内容\n");
                    final List<String> intros = update.getIntros();
                    if (intros != null && 0 < intros.size()) {
                        for (String intro : intros) sb.append(intro + "\n");
                    }
                    dialog.loadImage(update.getImgUrl());
                    TextView contentView = dialog.messageView;
                    if (contentView != null) {
                        contentView.setText(sb.toString());
                    }
                }
            } else if ("3".equals(force)) {
                SplashActivity.skipToMain(activity);
            } else {
                SplashActivity.skipToMain(activity);
            }
        } else {
            SplashActivity.skipToMain(activity);
        }
    }
}
