/*
 * Handles the text typed into an input dialog opened from a SearchAdapter row. It first sends a
 * tracking event, then sends an inquiry request for that row's item. If the request succeeds, the
 * input dialog is closed and a notice with a single visible button is shown. The tracking event is
 * sent only when the adapter's pageTitle is non-null, and its last field depends on whether that
 * title is "buy". The request carries the item id, the saved token and the typed text. Errors are
 * ignored, so the input dialog stays open.
 */
package app.adapter;

import android.os.Build;

import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.BuyUserModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;

import common.util.AppUtils;
import common.util.DeviceInfo;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import app.category.ConfirmDialog;
import app.category.InputDialog;

public class BuyConfirmListener implements InputDialog.InputListener {
    /**
     * The adapter supplies the context, the disposables and the pageTitle used below.
     */
    public final SearchAdapter adapter;
    public final InputDialog dialog;
    public final SearchBean.DatesBean dates;

    public BuyConfirmListener(SearchAdapter adapter, InputDialog dialog, SearchBean.DatesBean dates) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.dates = dates;
    }

    @Override
    public void onInput(String input) {

        // A null pageTitle skips tracking, but the request below is still sent.
        if (adapter.pageTitle != null) {
            // A title of "buy" tags the event with the buy label; any other non-null title gets
            // the sell label.
            if (adapter.pageTitle.equals("buy")) {
                TrackManager trackManager = TrackManager.getInstance();
                // The fields are positional: client id, event type, button label, a blank,
                // platform, OS release, brand, device name, two blanks and the page label. Moving
                // one shifts every field after it.
                String[] params = {AppUtils.getClientId(adapter.context), "clickButton", "免费询价确定", "",
                        "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceName(), "", "", "买车"};
                // Only the constructor is called and no reference is kept, so any work happens
                // from inside it.
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            } else {
                TrackManager trackManager = TrackManager.getInstance();
                String[] params = {AppUtils.getClientId(adapter.context), "clickButton", "免费询价确定", "",
                        "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceName(), "", "", "卖车"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            }
        }

        // The arguments are the item's id, the token from preferences (an empty string when none
        // is saved), the typed text and a fixed inquiry label.
        new BuyUserModel(adapter.disposables, new BaseObserver() {
            @Override
            public void onSuccess(Object model) {
                // The input dialog is closed before the notice is shown, so only one dialog is
                // visible.
                dialog.dismiss();
                ConfirmDialog confirmDialog = new ConfirmDialog(adapter.context);
                confirmDialog.show();
                // The text is set after show(), and each view is null-checked, so a missing view
                // just goes without text.
                if (confirmDialog.titleView != null)
                    confirmDialog.titleView.setText("提示");
                if (confirmDialog.messageView != null)
                    confirmDialog.messageView.setText("您的购机需求我们已收到，很快将会有专业的销售顾问和您联系，请注意接听电话");
                confirmDialog.hideNegativeButton();
                confirmDialog.listener = new ConfirmDialog.ConfirmListener() {

                    // Only cancel closes the notice; confirm leaves it open.
                    @Override
                    public void onCancel(ConfirmDialog d) {
                        d.dismiss();
                    }

                    @Override
                    public void onConfirm(ConfirmDialog d) {

                    }
                };
            }

            @Override
            public void _onError(Throwable e, int code, String msg) {

            }
        }, dates.getId(), PrefsManager.getInstance().prefs.getString("token", ""),
                input, "咨询底价");
    }
}
