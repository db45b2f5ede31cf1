/*
 * Shows a bottom-anchored share sheet with wechat, moments and poster buttons. Each button logs a
 * click event through TrackManager and then passes a media code to ShareListener: "1" for wechat,
 * "2" for moments and "3" for the poster. Whether the stored context is a DetailActivity decides
 * two things: whether the poster button appears, and which page label the log carries. None of the
 * handlers dismisses the dialog, so closing it happens outside them.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.DetailActivity;

import app.util.TrackCallback;
import app.util.TrackManager;

import common.util.AppUtils;
import common.util.DeviceInfo;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog {

    public Context context;
    public LinearLayout wechatButton;
    public LinearLayout momentsButton;
    public LinearLayout posterButton;

    /**
     * May be null. Each click still logs its event and then skips the callback.
     */
    public ShareListener listener;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        //获取窗体对象
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置弹框的宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window animations from this style apply when the sheet is shown and hidden, and the
        // gravity below keeps it on the bottom edge.
        params.windowAnimations = R.style.ShareDialogAnimation;
        //设置弹框的位置(居下)
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        wechatButton = (LinearLayout) findViewById(R.id.dialog_share_wechat_lyv);
        momentsButton = (LinearLayout) findViewById(R.id.dialog_share_moments_lyv);
        posterButton = (LinearLayout) findViewById(R.id.share_poster_lyv);
        // The poster button is offered only when the dialog was created with a DetailActivity as
        // its context. Any other context hides it.
        if (context instanceof DetailActivity) {
            posterButton.setVisibility(View.VISIBLE);
        } else {
            posterButton.setVisibility(View.GONE);
        }
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof DetailActivity) {
                    TrackManager trackManager = TrackManager.getInstance();
                    // Every handler here and in BackClickListener sends eleven entries in the same
                    // order. Only the third entry, the button label, and the last entry, the page
                    // label, differ, and 详情页 marks a click from DetailActivity.
                    String[] params = {AppUtils.getAppName(context), "clickButton", "微信分享", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "详情页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                } else {
                    // Every other host context is logged under the 我的 page label.
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = {AppUtils.getAppName(context), "clickButton", "微信分享", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "我的"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                }
                // The code is passed as a string and the dialog is passed along with it, so the
                // listener can dismiss the dialog after sharing.
                if (listener != null) {
                    listener.onShare(ShareDialog.this, "1");
                }
            }
        });
        momentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof DetailActivity) {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = {AppUtils.getAppName(context), "clickButton", "微信朋友圈分享", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "详情页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = {AppUtils.getAppName(context), "clickButton", "微信朋友圈分享", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "我的"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                }
                if (listener != null) {
                    listener.onShare(ShareDialog.this, "2");
                }
            }
        });
        posterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof DetailActivity) {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = {AppUtils.getAppName(context), "clickButton", "海报分享", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "详情页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = {AppUtils.getAppName(context), "clickButton", "海报分享", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "我的"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                }
                if (listener != null) {
                    listener.onShare(ShareDialog.this, "3");
                }
            }
        });
    }

    public interface ShareListener {
        public void onShare(ShareDialog dialog, String media);
    }
}
