/*
 * Receives app-update download events for SplashActivity. Progress is shown on the activity's
 * update dialog. On success the bar is hidden, the downloaded file is passed to the installer and
 * a toast is shown. A failure only shows the error text. Each step checks the dialog and its bar
 * for null before touching them.
 */
package app.detail;

import android.view.View;
import android.widget.ProgressBar;

import app.category.LoadingDialog;

import cn.carhouse.filepaths.AppFileProvider;
import cn.carhouse.update.listener.OnUpdateListener;

import com.solneza.daxiangapp.ui.SplashActivity;

import common.util.CommonUtils;

import java.io.File;

public class DownloadUpdateListener extends OnUpdateListener {
    public final SplashActivity activity;

    public DownloadUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int current, int total, float percent) {
        LoadingDialog updateDialog = activity.updateDialog;
        if (updateDialog != null) {
            // The float percent is truncated, so 42.9 is shown as 42.
            int progress = (int) percent;
            ProgressBar progressBar = updateDialog.progressBar;
            if (progressBar != null) {
                // If the bar is hidden, the first progress event makes it visible before the value
                // is set.
                if (progressBar.getVisibility() == View.GONE) {
                    updateDialog.progressBar.setVisibility(View.VISIBLE);
                }
                updateDialog.progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onSucceed(File file) {
        // 下载完成：隐藏进度条并开始安装
        LoadingDialog updateDialog = activity.updateDialog;
        if (updateDialog != null) {
            ProgressBar progressBar = updateDialog.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
        // Installation is requested even when there is no dialog, and the toast comes after the
        // request.
        AppFileProvider.installApk(activity, file);
        CommonUtils.showToast("下载成功开始安装");
    }

    @Override
    public void onFailed(String error) {
        CommonUtils.showToast(error);
    }
}
