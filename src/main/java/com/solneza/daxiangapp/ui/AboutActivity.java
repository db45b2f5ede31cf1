/*
 * Shows the About screen with the app version, a dialog entry and links to the user agreement and
 * the privacy policy. initView binds the views, logs an entry event, then wires the clicks. Each
 * link click logs a clickButton event before it opens WebActivity with url and title extras. Every
 * tracking call builds the eleven-slot array that TrackUpLogModel reads and constructs the model
 * with the shared TrackManager's disposables and a TrackCallback, without keeping the instance.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.model.TrackUpLogModel;

import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.category.InfoDialog;
import app.util.ApiUrls;
import app.util.TrackCallback;
import app.util.TrackManager;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    /**
     * These public view fields are bound in initView and stay null until it runs.
     */
    public LinearLayout dialogLayout;
    public LinearLayout agreementLayout;
    public LinearLayout privacyLayout;
    public TextView versionText;

    @Override
    public int getLayoutId(){return R.layout.activity_about;}

    @Override
    public void initView() {
        dialogLayout = (LinearLayout) findViewById(R.id.dialogLayout);
        agreementLayout = (LinearLayout) findViewById(R.id.agreementLayout);
        privacyLayout = (LinearLayout) findViewById(R.id.privacyLayout);
        versionText = (TextView) findViewById(R.id.versionText);
        // Shows a fixed prefix followed by the version name from AppUtils.
        versionText.setText(SpanUtils.with("星河设备 v").append(AppUtils.getVersionName(this)).toString());

        TrackManager manager = TrackManager.getInstance();
        // Entry event: the activity is entry and the target is About Us. userId, targetKey,
        // targetType and targetPage are empty, so TrackUpLogModel leaves those four keys out.
        String[] params = {AppUtils.getVersionName(this), "entry", "关于我们", "", "android", Build.VERSION.RELEASE,
                Build.BRAND, DeviceInfo.getUniqueId(), "", "", ""};
        new TrackUpLogModel(manager.disposables, new TrackCallback(manager), params);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击事件
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            // The dialog is created on the first click and reused afterwards, so repeated taps
            // show the same instance.
            public InfoDialog dialog;

            @Override
            public void onClick(View v) {
                if (dialog == null) dialog = new InfoDialog(AboutActivity.this);
                dialog.show();
            }
        });
        //点击事件
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager manager = TrackManager.getInstance();
                // Uses the same slot layout as the entry event, but the action is clickButton and
                // targetPage is set to About Us, so the log records that page.
                String[] params = {AppUtils.getVersionName(AboutActivity.this), "clickButton", "用户使用协议", "",
                        "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getUniqueId(), "", "", "关于我们"};
                new TrackUpLogModel(manager.disposables, new TrackCallback(manager), params);
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("url", ApiUrls.USER_AGREEMENT);
                intent.putExtra("title", "用户使用协议");
                startActivity(intent);
            }
        });
        //点击事件
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager manager = TrackManager.getInstance();
                // As in the agreement handler, tracking is issued before startActivity.
                String[] params = {AppUtils.getVersionName(AboutActivity.this), "clickButton", "隐私条款", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getUniqueId(), "", "", "关于我们"};
                new TrackUpLogModel(manager.disposables, new TrackCallback(manager), params);
                Intent intent = new Intent(AboutActivity.this, WebActivity.class);
                intent.putExtra("url", ApiUrls.PRIVACY_POLICY);
                intent.putExtra("title", "隐私权条款");
                startActivity(intent);
            }
        });

        //应用字体
        AppUtils.applyFont(App.getInstance().context, (TextView) findViewById(R.id.titleText));
        // Together with the call above, this applies fonts through AppUtils to the title and the
        // three row labels, always with the application context from App rather than this
        // activity.
        AppUtils.applyFont(App.getInstance().context, (TextView) findViewById(R.id.textViewInfo));
        AppUtils.applyFont(App.getInstance().context, (TextView) findViewById(R.id.textViewAgree));
        AppUtils.applyFont(App.getInstance().context, (TextView) findViewById(R.id.textViewPrivacy));
    }

}
