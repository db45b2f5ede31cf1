/*
 * Sends the downloaded share picture to WeChat when an option in the share dialog is picked.
 * Through the DownloadedImageObserver it was built with, it uses the fragment's shared fields: the
 * WeChat API handle, the config that supplies the analytics title, and the loading view.
 */
package app.mine.share;

import android.graphics.Bitmap;

import com.solneza.daxiangapp.bean.UrlEntity;
import com.solneza.daxiangapp.widget.LoadView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.util.AppUtils;
import app.category.ShareOptionDialog;

import java.util.HashMap;

public class ShareToWeChatListener implements ShareOptionDialog.OptionSelectListener {

    public final DownloadedImageObserver observer;
    public final UrlEntity entity;

    public ShareToWeChatListener(DownloadedImageObserver observer, UrlEntity entity) {
        this.observer = observer;
        this.entity = entity;
    }

    @Override
    public void shareToWeChat(ShareOptionDialog dialog, String type) {
        if (observer.fragment.wxApi == null) {
            observer.fragment.wxApi = WXAPIFactory.createWXAPI(observer.fragment.context, observer.fragment.wxAppId);
        }
        // Without the WeChat app installed, it only shows a toast and leaves the dialog open.
        boolean installed = observer.fragment.wxApi.isWXAppInstalled();
        if (!installed) {
            AppUtils.showToast("未检测到微信APP");
            return;
        }
        if (observer.fragment.wxApi == null) {
            observer.fragment.wxApi = WXAPIFactory.createWXAPI(observer.fragment.context, observer.fragment.wxAppId, false);
        }
        Bitmap bitmap = entity.getBitmap();
        // The decoded bitmap itself is sent as the image, not its address.
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = AppUtils.generateTransaction("img");
        req.message = msg;
        req.userOpenId = "YOUR_WECHAT_APP_ID";
        // Type "2" posts to the timeline and "1" to a single chat, each with its own analytics
        // event. Any other type leaves scene unset and logs nothing, but the request is still
        // sent.
        if ("2".equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            HashMap<String, String> params = new HashMap<>();
            // config is non-null here because the share button is only visible once onResume has a
            // config.
            params.put("title", observer.fragment.config.getShare().getTitle());
            params.put("type", "朋友圈");
            AppUtils.onEventWithParams("mine_share", params);
        } else if ("1".equals(type)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
            HashMap<String, String> params = new HashMap<>();
            params.put("title", observer.fragment.config.getShare().getTitle());
            params.put("type", "好友");
            AppUtils.onEventWithParams("detail_share_to", params);
        }
        observer.fragment.wxApi.sendReq(req);
        // After sending, the dialog closes and the loading view stays up until the fragment's
        // onResume cancels it.
        dialog.dismiss();
        if (observer.fragment.loadView == null) {
            observer.fragment.loadView = new LoadView(observer.fragment.context);
        }
        observer.fragment.loadView.show();
    }
}
