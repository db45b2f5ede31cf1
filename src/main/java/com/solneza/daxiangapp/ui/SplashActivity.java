/*
 * Runs the launch screen. On a first start it shows an agreement dialog. Otherwise it asks for the
 * required permissions and, whether they are granted or refused, calls loadStartupData, which arms
 * a five-second timer to MainActivity while an update check and a YJYZ pre-login run. The handler,
 * the disposables and updateUtils are shared between that timer, the static helpers used by the
 * update and dialog listeners, and onDestroy, which tears all of them down. skipToMain and the
 * timer both lead to MainActivity, so skipToMain clears the handler first.
 */
package com.solneza.daxiangapp.ui;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.carhouse.update.bean.AppUpdateBean;
import cn.carhouse.update.utils.UpdateUtils;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.out.proxy.yjyz.YJYZ;
import com.out.proxy.yjyz.callback.ResultCallback;
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback;
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback;
import com.out.proxy.yjyz.exception.YJYZException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.util.AppUtils;
import common.util.DeviceInfo;
import app.util.ApiUrls;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;
import app.category.AgreementDialog;
import app.category.LoadingDialog;
import app.cache.CacheManager;
import app.detail.BlockingKeyListener;
import app.detail.DownloadUpdateListener;
import app.detail.SplashActionListener;
import app.detail.UpdateCheckObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class SplashActivity extends BaseActivity {

    public String[] permissions = new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    public boolean supportsLogin = false;

    public LoadingDialog updateDialog;


    public IWXAPI wxApi;
    public BroadcastReceiver wxReceiver;
    public CompositeDisposable disposables;

    /**
     * Message 0 is the only case, posted by loadStartupData after 5000 ms. It disposes the pending
     * update check so its observer cannot act after the screen has moved on, then opens
     * MainActivity.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0 :
                    if (disposables != null)
                        disposables.dispose();

                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();

                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void init() {
        if (TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("secret", ""))){
            AgreementDialog dialog = new AgreementDialog(this);
            dialog.show();
            dialog.setOnKeyListener(new BlockingKeyListener(this));
            // "secret" is stored only when the user agrees (SplashActionListener), so a user who
            // declines and leaves is asked again at the next start.
            dialog.listener = new SplashActionListener(this);
        } else {
            // Both outcomes of the permission request end in loadStartupData (see applyRefuse and
            // applySuccess), so startup continues even without storage access.
            if (!hasPermissioned(this, ApiUrls.requiredPermissions)) {
                applyPermission(this, ApiUrls.requiredPermissions, 1);
            } else {
                loadStartupData();
            }

            // These resets and the launch tracking run on every start past the agreement, whatever
            // the permission result.
            CacheManager.getInstance().resetFilters();
            PrefsManager.getInstance().prefs.edit().putString("search_content", "").apply();
            registerWxApp();
            TrackManager trackManager = TrackManager.getInstance();
            // The array is positional and handed unchanged to TrackUpLogModel: client id, event,
            // page name, platform, OS release, brand and device id, with empty slots where no
            // value is sent.
            String[] logParams = {AppUtils.getClientId(this), "entry", "启动页", "", "android",
                    Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", ""};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);
        }
    }

    /**
     * Each teardown is guarded because the fields are set only on some paths: wxReceiver and
     * disposables stay null when the agreement dialog was shown instead.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null)
            disposables.dispose();

        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (updateUtils != null)
            updateUtils.stop();

        if (wxReceiver != null)
            unregisterReceiver(wxReceiver);
    }

    public final void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver registers the app with WeChat again whenever the WeChat refresh broadcast
        // arrives.
        wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void applyRefuse(List<String> denied) {
        loadStartupData();
    }

    @Override
    public void applySuccess() {
        loadStartupData();
    }

    /**
     * A new CompositeDisposable is created on each call, so the timer message disposes only the
     * work started here.
     */
    public final void loadStartupData() {
        disposables = new CompositeDisposable();
        // If nothing calls skipToMain within 5000 ms, the handler opens MainActivity whether or
        // not the update check has answered.
        handler.sendEmptyMessageDelayed(0, 5000);

        UpdateCheckObserver observer = new UpdateCheckObserver(this);
        disposables.add(observer);
        Api.getApiService().update("2")
                .compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>())
                .subscribe(observer);

        // The result is kept in supportsLogin, and pre-login runs only when it is true.
        supportsLogin = YJYZ.isSupportLogin();

        overridePendingTransition(0, 0);

        if (supportsLogin) {
            YJYZ.preLogin()
                    .defaultImpl()
                    .closeCache(false)
                    .setDebug(true)
                    .setTimeOut(5000)
                    .disableOperator(false, false, false)
                    .getToken(new ResultCallback<Void>() {
                        @Override
                        public void register(com.out.proxy.yjyz.callback.resultcallback.Callback<Void> callback) {
                            // The outcome is stored as the isPreLogin preference: true on
                            // completion and false on error. It is left unchanged when pre-login
                            // is skipped.
                            callback.onComplete(new CompleteCallback<Void>() {
                                @Override
                                public void handle(Void aVoid) {
                                    PrefsManager.getInstance().prefs.edit().putBoolean("isPreLogin", true).apply();
                                }
                            });

                            callback.onError(new ErrorCallback() {
                                @Override
                                public void handle(YJYZException e) {
                                    PrefsManager.getInstance().prefs.edit().putBoolean("isPreLogin", false).apply();
                                    String msg = "获取预登录失败:" + e.getCause();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Static entry point that lets other classes reach the instance method hasPermissioned.
     */
    public static boolean checkPermission(SplashActivity activity, Activity target, String[] allPermissions) {
        return activity.hasPermissioned(target, allPermissions);
    }

    /**
     * Set by startAppUpdate and stopped in onDestroy when present.
     */
    public UpdateUtils updateUtils;

    /**
     * Clears the updating flag and drops the queued timer message before navigating, so
     * MainActivity is started only once.
     */
    public static void skipToMain(SplashActivity activity) {
        PrefsManager.getInstance().putBoolean(ApiUrls.KEY_UPDATING, false);
        if (activity.handler != null)
            activity.handler.removeCallbacksAndMessages(null);

        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * The download is kept in updateUtils so onDestroy can stop it if the screen closes
     * mid-download. DownloadUpdateListener is registered as its listener.
     */
    public static void startAppUpdate(SplashActivity activity, String url, int code) {
        AppUpdateBean updateBean = new AppUpdateBean(url, "example.apk", code);
        activity.updateUtils = new UpdateUtils(activity, updateBean);
        activity.updateUtils.setTitle("示例应用");
        activity.updateUtils.setOnUpdateListener(new DownloadUpdateListener(activity));
        activity.updateUtils.downloadAPK();
    }
}
