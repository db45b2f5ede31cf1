/*
 * Shows a poster image whose path arrives in the "newspath" extra, sizes it from the screen width,
 * and shares it to WeChat. Each share button calls ensureWxApi, compresses the image with Luban,
 * decodes the result to a Bitmap, wraps it in a WeChat image message, sends it with a scene, and
 * finishes the activity. Going by the code, the button stored as wechatFriendButton sends to a
 * chat session and momentsButton sends to Moments.
 */
package com.solneza.daxiangapp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneza.daxiangapp.R;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.util.AppUtils;
import com.bumptech.glide.Glide;
import app.util.AppConstants;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class NewsPagerActivity extends Activity implements View.OnClickListener {
    public FrameLayout backButton;
    public TextView titleView;
    public ImageView imageView;
    public LinearLayout wechatFriendButton, momentsButton, closeButton;

    public String newsPath;
    /**
     * Created once by ensureWxApi and reused by both share listeners.
     */
    public IWXAPI wxApi;
    /**
     * Released in onDestroy if set.
     */
    public Bitmap cachedBitmap;

    public String wxAppId = "YOUR_WECHAT_APP_ID";
    // 初始化微信api，未安装微信时提示
    public void ensureWxApi() {
        if (wxApi == null) wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        if (wxApi.isWXAppInstalled()) {
        } else {
            AppUtils.showToast("未检测到微信APP");
            return;
        }
        if (wxApi == null) wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and close both just finish the activity.
            case R.id.tv_newspager_back:        // 返回
                finish();
                break;
            case R.id.btn_newspager_Finish:   // 关闭
                finish();
                break;
            // Shares to a chat session; Luban writes to its default directory here since no target
            // dir is set.
            case R.id.button_newspager_pengyouquan: { // 对话列表
                ensureWxApi();
                // 压缩图片后分享
                Luban.Builder builder = Luban.with(this);
                builder.load(newsPath);
                // Luban leaves files of 100 KB or less uncompressed and passes them to onSuccess
                // as they are.
                builder.ignoreBy(100);
                builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        // If decoding yields null nothing is sent and the activity stays open.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            final WXImageObject imgObj = new WXImageObject(bitmap);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            bitmap.recycle();

                            final SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // A fresh transaction tagged "img" identifies this request in WeChat's
                            // reply.
                            req.transaction = AppUtils.generateTransaction("img");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            req.userOpenId = "YOUR_WECHAT_APP_ID";

                            // 调用api接口，发送数据到微信
                            wxApi.sendReq(req);
                            // The activity closes right after the request is handed to WeChat.
                            finish();
                        }
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Compression failure only shows a toast; the screen stays open for
                        // another try.
                        AppUtils.showToast("分享失败");
                    }
                });
                builder.launch();
                break;
            }
            // Shares to Moments, with the compressed file written to an explicit directory.
            case R.id.wechat_friend: {        // 朋友圈列表
                ensureWxApi();
                // 压缩图片后分享
                Luban.Builder builder = Luban.with(this);
                builder.load(newsPath);
                builder.ignoreBy(100);
                // 压缩图片的保存目录
                String targetDir = (Build.VERSION.SDK_INT < 29 ? Environment.getExternalStorageDirectory().getAbsolutePath()
                        : getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()) + "/Luban/image/";
                // Creates the directory before Luban writes into it.
                new File(targetDir).mkdirs();
                builder.setTargetDir(targetDir);
                builder.setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null) {
                            final WXImageObject imgObj = new WXImageObject(bitmap);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;

                            bitmap.recycle();

                            final SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = AppUtils.generateTransaction("img");
                            req.message = msg;
                            // The only difference from the chat branch besides the target
                            // directory is this scene.
                            req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
                            req.userOpenId = "YOUR_WECHAT_APP_ID";

                            // 调用api接口，发送数据到微信
                            wxApi.sendReq(req);
                            finish();
                        }
                    }
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtils.showToast("分享失败");
                    }
                });
                builder.launch();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspager);
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.newspager_top_layout).init(); // 沉浸式状态栏
        // The same path feeds both the Glide load and both Luban compressions.
        newsPath = getIntent().getStringExtra("newspath");

        Log.e("path",newsPath);

        backButton = findViewById(R.id.tv_newspager_back);
        titleView = findViewById(R.id.tv_newspager_posterWord);
        imageView = findViewById(R.id.iv_newspager_poster);
        wechatFriendButton = findViewById(R.id.button_newspager_pengyouquan);
        momentsButton = findViewById(R.id.wechat_friend);
        closeButton = findViewById(R.id.btn_newspager_Finish);

        // Footer spacer is hidden on this screen.
        findViewById(R.id.space_newspager_footer).setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        titleView.setBackgroundResource(R.mipmap.lucky_draw_hongbao);
        wechatFriendButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The cast requires the ImageView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                imageView.getLayoutParams();
        // 取得窗口属性
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int densityDpi = AppUtils.getDensityDpi(this);
        Log.e("wwwwwwwwwwwww",((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()+"");
        Log.e("wwwwwwwwwwwww", AppUtils.getDensityDpi(this) +"");
        // Width is about two thirds of the screen minus a dp margin: 1080 at 480 dpi gives 720 px
        // minus 60 dp; 720 gives 480 px minus 30 dp; 1080 at 440 dpi gives 720 px minus 30 dp. Any
        // other screen keeps the width from the layout.
        if(screenWidth == 1080 && densityDpi == 480){
            params.width = (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()*0.66666666666666666666666666666667)- AppConstants.dpToPx(60.0F);
        }else if(screenWidth == 720){
            params.width = (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()*0.66666666666666666666666666666667)- AppConstants.dpToPx(30.0F);
        }else if(screenWidth == 1080 && densityDpi == 440){
            params.width = (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth()*0.66666666666666666666666666666667)- AppConstants.dpToPx(30.0F);
        }
        // 按比例计算出图片高度
        params.height = (int)(params.width * 1.992187500);
        imageView.setLayoutParams(params);
        // Glide loads the local path straight into the resized view.
        Glide.with(this).load(newsPath).skipMemoryCache(false).into(imageView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles the bitmap and clears the field so it is not used after destroy.
        if (cachedBitmap != null) { // 释放内存
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }
}
