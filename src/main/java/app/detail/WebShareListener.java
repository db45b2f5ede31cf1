/*
 * Handles a share dialog choice on the web article screen. It first makes sure WeChat is
 * installed, showing a toast and leaving the dialog open if it is not. Type "2" then posts the
 * article to the timeline as a web page and type "1" sends it to a chat as a mini program card,
 * both keyed by articleId and followed by a "detail_share_to" tracking event. After any send, the
 * dialog is dismissed and the activity's loading view is shown.
 */
package app.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.WebActivity;
import com.solneza.daxiangapp.widget.LoadView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.util.AppUtils;
import app.category.ShareDialog;
import app.util.ApiUrls;

import java.util.HashMap;

public class WebShareListener implements ShareDialog.ShareListener {
    public final WebActivity activity;

    public WebShareListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(ShareDialog dialog, String type) {
        // Becomes true only when WeChat is found; otherwise the method returns right after the
        // toast.
        Boolean flag = false;
        if (activity.wxApi == null) {
            // The API is built once with the two-argument factory and stored on the activity, so
            // it is never null past this point.
            activity.wxApi = WXAPIFactory.createWXAPI(activity, activity.wxAppId);
        }

        if (activity.wxApi.isWXAppInstalled()) {
            flag = true;
        } else {
            AppUtils.showToast("未检测到微信APP");
        }

        if (!flag) {
            return;
        }

        if (activity.wxApi == null) {
            activity.wxApi = WXAPIFactory.createWXAPI(activity, activity.wxAppId, false);
        }

        // Any other type sends nothing but still reaches the dismissal and the loading view below.
        if ("2".equals(type)) {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = ApiUrls.shareUrl + activity.articleId;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = activity.title;
            msg.description = "详情页";

            Bitmap bitmap = activity.bitmap;
            // The thumbnail is the activity's bitmap, or the app logo when it has none, scaled
            // with filtering to 150 by 150 pixels.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap == null
                    ? BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo) : bitmap, 150, 150, true);
            msg.thumbData = AppUtils.bitmapToBytes(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.userOpenId = "YOUR_WECHAT_APP_ID";
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            activity.wxApi.sendReq(req);

            // The tracking data holds the article's title and id and the channel label.
            final HashMap<String, String> info = new HashMap<>();
            info.put("title", activity.title);
            info.put("detailid", activity.articleId);
            info.put("type", "朋友圈");
            AppUtils.trackEvent("detail_share_to", info);

        } else if ("1".equals(type)) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = ApiUrls.shareUrl + activity.articleId;
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObj.userName = ApiUrls.miniProgramUserName;
            // The mini program path opens its detail page with the article id in place of a
            // listing id.
            miniProgramObj.path = "pages/carDetail/main?id=" + activity.articleId;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = activity.title;
            msg.description = "详情页";

            // Here the thumbnail keeps its current size, since it is not rescaled as in the
            // timeline branch.
            if (activity.bitmap != null) {
                Bitmap thumb = activity.bitmap;
                msg.thumbData = AppUtils.bitmapToBytes(thumb);
            } else {
                msg.thumbData = AppUtils.bitmapToBytes(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo));
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            activity.wxApi.sendReq(req);

            final HashMap<String, String> info = new HashMap<>();
            info.put("title", activity.title);
            info.put("detailid", activity.articleId);
            info.put("type", "小程序");
            AppUtils.trackEvent("detail_share_to", info);
        }
        dialog.dismiss();
        // The loading view is created on the first share and reused after that.
        if (activity.loadView == null) {
            activity.loadView = new LoadView(activity);
        }
        activity.loadView.show();
    }
}
