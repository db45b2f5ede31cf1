/*
 * Handles a back click on AddressDialog by logging a "返回" button event for the 首页 page through
 * TrackManager, then cancelling the dialog. Cancelling rather than dismissing also triggers any
 * cancel listener set on the dialog.
 */
package app.category;

import android.os.Build;
import android.view.View;

import com.solneza.daxiangapp.model.TrackUpLogModel;

import app.util.TrackCallback;
import app.util.TrackManager;

import common.util.AppUtils;
import common.util.DeviceInfo;

public class BackClickListener implements View.OnClickListener {

    public final AddressDialog dialog;

    public BackClickListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        TrackManager trackManager = TrackManager.getInstance();
        String[] params = {AppUtils.getAppName(dialog.context), "clickButton", "返回", "", "android",
                Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "首页"};
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
        dialog.cancel();
    }
}
