/*
 * Handles a choice made in the detail screen's share dialog. Types "2" and "1" send the listing to
 * WeChat: "2" posts it as a web page to the timeline and "1" sends it as a mini program card to a
 * chat. Both use the activity's id and title and then record a "detail_share_to" event. Type "3"
 * opens the picture preview with the equipment's images. Both WeChat paths create the activity's
 * wxApi on first use and reuse it afterwards, and the dialog is closed once the chosen branch has
 * run.
 */
package app.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.PreViewPicActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.util.AppUtils;
import app.category.ShareDialog;
import app.util.ApiUrls;

import java.io.Serializable;
import java.util.HashMap;

public class DetailShareListener implements ShareDialog.ShareListener {

    /**
     * The screen whose id, title, cachedBitmap and equipment the share reads; its wxApi field is
     * also written here.
     */
    public final DetailActivity activity;

    public DetailShareListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(ShareDialog dialog, String type) {
        if ("2".equals(type)) { // 微信朋友圈
            // Without WeChat installed there is no share, and the return leaves the dialog open.
            if (!activity.checkWxInstalled()) {
                return;
            }
            // The API is created lazily and stored on the activity, so later shares from either
            // branch reuse the same instance.
            if (activity.wxApi == null) {
                activity.wxApi  = WXAPIFactory.createWXAPI(activity, activity.wxAppId, false);
            }
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = ApiUrls.shareUrl + activity.id;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = activity.title;
            msg.description = "详情页";

            Bitmap bitmap = activity.cachedBitmap;
            // The thumbnail is the cached image when there is one, else the app logo, scaled with
            // filtering to 150 by 150 pixels.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap == null
                    ? BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo) : bitmap, 150, 150, true);
            msg.thumbData = AppUtils.bitmapToBytes(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags this request as its transaction.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.userOpenId = "YOUR_WECHAT_APP_ID";
            // The timeline scene posts to the feed, while the mini program branch below uses the
            // chat scene.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            activity.wxApi.sendReq(req);

            // The tracking data holds the listing's title, its id and a label for the channel
            // used.
            final HashMap<String, String> info = new HashMap<>();
            info.put("title", activity.title);
            info.put("detailid", activity.id);
            info.put("type", "朋友圈");
            AppUtils.trackEvent("detail_share_to", info);

        } else if ("1".equals(type)) { // 微信小程序
            if (!activity.checkWxInstalled()) {
                return;
            }
            if (activity.wxApi == null) {
                activity.wxApi  = WXAPIFactory.createWXAPI(activity, activity.wxAppId, false);
            }
            // The fallback web page URL is the same share URL plus id as in the timeline branch,
            // and the path opens the mini program's detail page for that id.
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = ApiUrls.shareUrl + activity.id;
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = ApiUrls.miniProgramUserName;// 小程序原始id
            miniProgramObj.path = "pages/carDetail/main?id=" + activity.id;
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = activity.title;
            msg.description = "详情页";
            Bitmap bmp;
            // Unlike the timeline branch, this thumbnail is not rescaled, so its bytes come from
            // the bitmap at whatever size it already has.
            if (activity.cachedBitmap != null) {
                bmp = activity.cachedBitmap;
                msg.thumbData = AppUtils.bitmapToBytes(bmp);
            } else {
                bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.logo);
                msg.thumbData = AppUtils.bitmapToBytes(bmp);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            activity.wxApi.sendReq(req);

            final HashMap<String, String> info = new HashMap<>();
            info.put("title", activity.title);
            info.put("detailid", activity.id);
            info.put("type", "小程序");
            AppUtils.trackEvent("detail_share_to", info);

        } else if (type.equals("3")) {
            Intent intent = new Intent(activity, PreViewPicActivity.class);
            Bundle bundle = new Bundle();
            // The image list is cast to Serializable so it can travel in the bundle; the preview
            // screen reads it under "list" and the id under "id".
            bundle.putSerializable("list", (Serializable) activity.equipment.getImgs());
            intent.putExtras(bundle);
            // The numeric id is turned into a string by joining it to an empty string.
            intent.putExtra("id", "" + activity.equipment.getId());
            activity.startActivity(intent);
        }
        // Runs for every type except a share without WeChat installed.
        dialog.dismiss();
    }
}
