/*
 * Runs the login screen, offering a one-tap carrier login through YJYZ and a
 * phone-number-plus-SMS-code form. init creates the shared CompositeDisposable first. It attempts
 * the one-tap path only when the stored "isPreLogin" flag is true and YJYZ reports support; in
 * that case it builds the auth-page UI configs, registers custom views, shows loadView and opens
 * the auth page. A successful one-tap result goes to loginWithSdkResult, which sends tag, operator
 * and seqId to the backend; on success saveLoginState stores "isLogin", "u_phone" and "token",
 * then the activity finishes with result code 2. The form path validates input in onClick and
 * hands the work to VerifCodeModel and LoginCodeModel. Each button also posts an 11-field tracking
 * event.
 */
package com.solneza.daxiangapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.LoginSdkBean;
import com.solneza.daxiangapp.model.LoginCodeModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.model.VerifCodeModel;
import com.solneza.daxiangapp.widget.LoadView;
import com.out.proxy.yjyz.YJYZ;
import com.out.proxy.yjyz.YJYZResult;
import com.out.proxy.yjyz.entity.UiConfig;
import com.out.proxy.yjyz.entity.UiConfigBuilder;
import com.out.proxy.yjyz.entity.UiConfigHzt;
import com.out.proxy.yjyz.entity.UiConfigHztBuilder;
import com.out.proxy.yjyz.exception.YJYZException;

import app.prefs.PrefsHelper;
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.detail.LoginCodeCallback;
import app.detail.VerifCodeCallback;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;
import app.util.ApiUrls;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面的activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from YJYZ.isSupportLogin() only after the "isPreLogin" preference passes; otherwise it
     * keeps false.
     */
    public boolean sdkLoginSupported = false;
    /**
     * Full-screen and alternate auth-page layouts; they are built together and passed as a pair to
     * setUiConfig.
     */
    public UiConfig loginUiConfig;
    public UiConfigHzt hztUiConfig;
    /**
     * Created at the top of init and handed to the code and login models; disposed in onDestroy.
     */
    public CompositeDisposable disposables;
    public LinearLayout backLayout;
    public EditText phoneEdit, codeEdit;
    public TextView getCodeView, loginView;
    public TextView userAgreementView, privacyPolicyView;
    public ImageView checkboxView;
    /**
     * Last values read from the form; the phone number is trimmed, the SMS code is not.
     */
    public String phoneNumber, smsCode;
    /**
     * Starts false to match the unchecked image set in initView, and gates the form login request.
     */
    public boolean agreeChecked;
    /**
     * Created only on the one-tap path, so it stays null for form-only use; every use is
     * null-checked for that reason.
     */
    public LoadView loadView;
    /**
     * Set true before a code request is sent; while it is true, further taps only show a wait
     * toast.
     */
    public boolean codeRequesting = false;
    /**
     * Taken just before openAuth, so the auth-page-opened log can report elapsed milliseconds.
     */
    public long startTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        disposables = new CompositeDisposable();
        // Without the stored flag, init stops here and the screen works as the SMS form alone.
        if (!PrefsManager.getInstance().prefs.getBoolean("isPreLogin", false)) {
            return;
        }
        sdkLoginSupported = YJYZ.isSupportLogin();
        Log.e("aaaaaaaaaaaaaaa", sdkLoginSupported + "");
        if (sdkLoginSupported) {
            // Sizes go through pxToDp, so each literal is divided by screen density; at density
            // 3.0, 200 becomes (int)(66.67 + 0.5) = 67. The checkbox starts checked here, unlike
            // the form's checkbox.
            loginUiConfig = new UiConfigBuilder()
                    .setNavReturnImgDrawableHidden(true)
                    .setPrivacyPromptType(1)
                    .setLogoImgDrawable(getResources().getDrawable(R.mipmap.logo))
                    .setLogoWidth(pxToDp(this, 200))
                    .setLogoHeight(pxToDp(this, 200))
                    .setLogoTopMargin(pxToDp(this, 300))
                    .setPhoneTopMargin(pxToDp(this, 620))
                    .setPhoneBold(true)
                    .setPhoneSize(pxToDp(this, 70))
                    .setSloganTopMargin(pxToDp(this, 540))
                    .setLoginBtnImgDrawable(getResources().getDrawable(R.drawable.login_btn_bg))
                    .setLoginBtnText("一键登录")
                    .setLoginBtnTopMargin(pxToDp(this, 800))
                    .setLoginBtnWidth(pxToDp(this, 850))
                    .setLoginBtnHeight(pxToDp(this, 140))
                    .setCheckboxDefaultState(true)
                    .setPrivacyColor(getResources().getColor(R.color.price_accent))
                    .setCheckboxHidden(false)
                    .setPrivacyTextStart("同意")
                    .setPrivacyTextEnd("并授权一键登录")
                    .setPrivacyCmccText("《移动统一认证服务条款》")
                    .setPrivacyCuccText("《联通统一认证服务条款》")
                    .setPrivacyCtccText("《电信统一认证服务条款》")
                    .setPrivacyLeftMargin(pxToDp(this, 200))
                    .setPrivacyRightMargin(pxToDp(this, 200))
                    .setPrivacyTopMargin(pxToDp(this, 1300))
                    .setPrivacyGravityLeft(false)
                    .setSwitchAccHidden(true)
                    .setStatusBarTransparent(true)
                    .setStatusBarBlackMode(true)
                    .build();

            // Unlike loginUiConfig, these sizes are passed as raw numbers with no density
            // conversion.
            hztUiConfig = new UiConfigHztBuilder()
                    .setNavReturnImgDrawableHidden(true)
                    .setLogoImgDrawable(getResources().getDrawable(R.mipmap.logo))
                    .setLogoWidth(45)
                    .setLogoHeight(45)
                    .setLogoTopMargin(10)
                    .setPhoneTopMargin(60)
                    .setSwitchAccHidden(true)
                    .setLoginBtnImgDrawable(getResources().getDrawable(R.drawable.login_btn_bg))
                    .setLoginBtnTopMargin(120)
                    .setLoginBtnWidth(250)
                    .setCheckboxHidden(false)
                    .setCheckboxDefaultState(true)
                    .setSloganTopMargin(90)
                    .setPrivacyTextStart("同意")
                    .setPrivacyTextEnd("并授权一键登录")
                    .setPrivacyCmccText("《移动统一认证服务条款》")
                    .setPrivacyCuccText("《联通统一认证服务条款》")
                    .setPrivacyCtccText("《电信统一认证服务条款》")
                    .setPrivacyBottomMargin(20)
                    .setPrivacyGravityLeft(false)
                    .setStatusBarTransparent(true)
                    .setStatusBarBlackMode(true)
                    .build();

            // Id 1 lets the shared custom-view click handler recognise this "other login" button.
            TextView textView = new TextView(this);
            textView.setId(1);
            textView.setText("其他方式登录");
            textView.setTextColor(0xff333333);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.login_other_bg);
            // The WRAP_CONTENT sizes given to the constructor are replaced below by fixed dp sizes
            // converted to pixels; for example, 284 dp at density 3.0 gives 852 px.
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relParams.topMargin = dpToPx(this, 400);
            relParams.width = dpToPx(this, 284);
            relParams.height = dpToPx(this, 47);
            textView.setLayoutParams(relParams);

            ArrayList<View> bodyViews = new ArrayList<>();
            bodyViews.add(textView);

            ArrayList<View> titleViews = new ArrayList<>();

            // Id 2 marks the title-bar back image for the click handler.
            ImageView imageView = new ImageView(this);
            imageView.setId(2);
            imageView.setImageResource(R.mipmap.login_back);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = dpToPx(this, 30);
            layoutParams.topMargin = dpToPx(this, 40);
            layoutParams.width = dpToPx(this, 20);
            layoutParams.height = dpToPx(this, 20);
            imageView.setLayoutParams(layoutParams);

            titleViews.add(imageView);

            // Custom views are registered before openAuth so they can appear on the auth page.
            YJYZ.addCustomView()
                    .defaultImpl()
                    .addBodyViews(bodyViews)
                    .addTitleViews(titleViews)
                    .add(view -> {
                        // Id 1 closes only the auth page, leaving this activity's SMS form
                        // visible; id 2 closes both the auth page and this activity. In either
                        // case the loading dialog is then cancelled.
                        if (view.getId() == 1) {
                            YJYZ.finishAuthActivity();
                            // 跳转其他方式登录
                        } else if (view.getId() == 2) {
                            YJYZ.finishAuthActivity();
                            finish();
                        }
                        if (loadView != null) {
                            loadView.cancel();
                        }
                    });

            TrackManager trackManager = TrackManager.getInstance();
            // Field order is app version, event type, button label, blank, platform, OS release,
            // brand, model, blank, blank, page name.
            String[] trackParams = {AppUtils.getVersionName(this), "clickButton", "一键登录", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "登录页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), trackParams);

            // The loading dialog is shown before the auth page opens; the other-login, cancel,
            // completion and error callbacks each cancel it.
            loadView = new LoadView(this);
            loadView.show();
            startTime = System.currentTimeMillis();
            // With auto-dismiss off, the success, server-error, pre-login-failure and custom-view
            // paths each call finishAuthActivity themselves.
            YJYZ.login().defaultImpl()
                    .setUiConfig(loginUiConfig, hztUiConfig)
                    .autoDismissAuthActivity(false)
                    .openAuth(loginExtBuilder -> {
                        // Other-login and cancel only dismiss the loading dialog and leave this
                        // activity open.
                        loginExtBuilder.onOtherLogin(() -> {
                            if (loadView != null) {
                                loadView.cancel();
                            }
                        });
                        loginExtBuilder.onCancel(() -> {
                            if (loadView != null) {
                                loadView.cancel();
                            }
                            // 唤起授权页后，点击了返回按钮
                        });
                        loginExtBuilder.onComplete(this::loginWithSdkResult);//取号成功
                        loginExtBuilder.onError(this::onPreLoginFailed);//取号失败
                        // Numbered auth-page events 1 to 12 are only logged with timestamps.
                        // Action 1 also logs time since startTime; a page opening 850 ms after
                        // openAuth logs "850 opened-authactivity".
                        loginExtBuilder.authActivityOtherCallback(action -> {
                            if (action == 1) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " opened-authactivity");
                                Log.e("daxiang_login", (System.currentTimeMillis() - startTime) + " opened-authactivity");
                            } else if (action == 2) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " closed-authactivity");
                            } else if (action == 3) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " clicked-loginButton");
                            } else if (action == 4) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " clicked-privicy");
                            } else if (action == 5) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " closed-privicyactivity");
                            } else if (action == 6) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " click-cusprivicyOne");
                            } else if (action == 7) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " click-cusprivicyTwo");
                            } else if (action == 8) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " click-cusprivicyThree");
                            } else if (action == 9) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " click-checkbox-unchecked");
                            } else if (action == 10) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " click-checkbox-checked");
                            } else if (action == 11) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " click-privacyAlertDialog-login");
                            } else if (action == 12) {
                                Log.i("daxiang_login", System.currentTimeMillis() + " click-privacyAlertDialog-cancel");
                            }
                        });
                    });
        }
    }

    @Override
    public void initView() {
        backLayout = findViewById(R.id.backLayout);
        phoneEdit = findViewById(R.id.phoneEdit);
        codeEdit = findViewById(R.id.codeEdit);
        getCodeView = findViewById(R.id.getCodeView);
        loginView = findViewById(R.id.loginView);
        userAgreementView = findViewById(R.id.userAgreementView);
        privacyPolicyView = findViewById(R.id.privacyPolicyView);
        checkboxView = findViewById(R.id.checkboxView);
        // The initial image matches agreeChecked starting false.
        checkboxView.setBackgroundResource(R.mipmap.agree_unchecked);

        backLayout.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        // A tap on empty space reaches the root layout and hides the keyboard.
        findViewById(R.id.rootLayout).setOnClickListener(this);
        checkboxView.setOnClickListener(this);

        TrackManager trackManager = TrackManager.getInstance();
        // This entry event has an empty page-name field, while button events use "登录页".
        String[] trackParams = {AppUtils.getVersionName(this), "entry", "登录页", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", ""};
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), trackParams);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; each listener registered in initView has a case here.
        switch (view.getId()) {
            case R.id.backLayout:
                // 返回
                finish();
                break;
            case R.id.rootLayout:
                // 点击空白处
                closeInput();
                break;
            case R.id.checkboxView:
                // 协议选择框
                if (agreeChecked) {
                    checkboxView.setBackgroundResource(R.mipmap.agree_unchecked);
                    agreeChecked = false;
                } else {
                    checkboxView.setBackgroundResource(R.mipmap.agree_checked);
                    agreeChecked = true;
                }
                break;
            case R.id.userAgreementView:
                // 用户使用协议
                TrackManager agreementTracker = TrackManager.getInstance();
                String[] agreementParams = {AppUtils.getVersionName(this), "clickButton", "用户使用协议", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "登录页"};
                new TrackUpLogModel(agreementTracker.disposables, new TrackCallback(agreementTracker), agreementParams);
                // WebActivity receives the page through the "url" and "title" extras.
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", ApiUrls.userAgreementUrl);
                intent.putExtra("title", "用户使用协议");
                startActivity(intent);
                break;
            case R.id.privacyPolicyView:
                // 隐私权条款
                TrackManager privacyTracker = TrackManager.getInstance();
                String[] privacyParams = {AppUtils.getVersionName(this), "clickButton", "隐私权条款", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "登录页"};
                new TrackUpLogModel(privacyTracker.disposables, new TrackCallback(privacyTracker), privacyParams);
                Intent privacyIntent = new Intent(LoginActivity.this, WebActivity.class);
                privacyIntent.putExtra("url", ApiUrls.privacyPolicyUrl);
                privacyIntent.putExtra("title", "隐私权条款");
                startActivity(privacyIntent);
                break;
            case R.id.getCodeView:
                // 获取验证码
                phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    AppUtils.showToast("手机号不能为空");
                    return;
                }
                // Full-string match: a 1, a digit from 3 to 9, then nine digits, giving 11 digits.
                // "13812345678" passes; "12812345678" and the 10-digit "1381234567" fail.
                String regExp = "[1]([3-9])\\d{9}";
                Pattern p = Pattern.compile(regExp);
                Matcher m = p.matcher(phoneNumber);
                if (!m.matches()) {
                    AppUtils.showToast("请输入正确手机号");
                    return;
                }
                // The tracking event is sent only after both phone checks pass.
                TrackManager codeTracker = TrackManager.getInstance();
                String[] codeParams = {AppUtils.getVersionName(this), "clickButton", "获得验证码", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "登录页"};
                new TrackUpLogModel(codeTracker.disposables, new TrackCallback(codeTracker), codeParams);

                if (codeRequesting) {
                    AppUtils.showToast("正在获取验证码，请稍等");
                } else {
                    codeRequesting = true;
                    new VerifCodeModel(disposables, new VerifCodeCallback(this), phoneNumber);
                }
                break;
            case R.id.loginView:
                // 登录
                phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    AppUtils.showToast("手机号不能为空");
                    return;
                }
                String regExp1 = "[1]([3-9])\\d{9}";
                Pattern p1 = Pattern.compile(regExp1);
                Matcher m1 = p1.matcher(phoneNumber);
                if (!m1.matches()) {
                    AppUtils.showToast("请输入正确手机号");
                    return;
                }

                // Only emptiness is checked; spaces are kept and sent as part of the code.
                smsCode = codeEdit.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    AppUtils.showToast("验证码不能为空");
                    return;
                }

                // This tracking event is posted before the agreement check, so it is logged even
                // when login is refused.
                TrackManager loginTracker = TrackManager.getInstance();
                String[] loginParams = {AppUtils.getVersionName(this), "clickButton", "登录", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "登录页"};
                new TrackUpLogModel(loginTracker.disposables, new TrackCallback(loginTracker), loginParams);

                closeInput();
                // The code request runs only after the user has ticked the agreement box.
                if (agreeChecked) {
                    // The callback also receives the phone number along with this activity.
                    new LoginCodeModel(disposables, new LoginCodeCallback(this, phoneNumber), phoneNumber, smsCode);
                } else {
                    AppUtils.showToast("请选择登录协议");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Disposing the shared container cancels work registered in it when the screen closes.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Runs when the number is fetched. It first cancels the loading dialog, then sends the
     * result's tag, operator and seqId to the loginSdk endpoint.
     */
    public final void loginWithSdkResult(YJYZResult result) {
        if (loadView != null) {
            loadView.cancel();
        }

        String tag = result.getTag();
        String operator = result.getOperator();
        String seqId = result.getSeqId();

        Api.getApiService().loginSdk(tag, operator, seqId)
                .compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<LoginSdkBean>())
                .subscribe(new BaseObserver<LoginSdkBean>() {
                    @Override
                    public void onSuccess(LoginSdkBean loginSdkBean) {
                        if (loadView != null) {
                            loadView.cancel();
                        }
                        YJYZ.finishAuthActivity();
                        AppUtils.showToast("登录成功");
                        saveLoginState(LoginActivity.this, loginSdkBean.getPhone(), loginSdkBean.getToken());
                        AppUtils.onEvent("login_yijian");
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void _onError(Throwable e, int code, String msg) {
                        if (loadView != null) {
                            loadView.cancel();
                        }
                        YJYZ.finishAuthActivity();
                        clearLoginState(LoginActivity.this);
                    }
                });
    }

    /**
     * Divides by display density and adds 0.5 to round to the nearest whole number; 620 at density
     * 2.0 gives (int)(310 + 0.5) = 310.
     */
    public static int pxToDp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of pxToDp: multiplies by density and adds 0.5 to round; 47 dp at density 2.75 gives
     * (int)(129.25 + 0.5) = 129 px.
     */
    public int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Runs when YJYZ cannot fetch the number. It cancels the loading dialog, logs the exception,
     * closes the auth page and shows a generic failure toast.
     */
    public final void onPreLoginFailed(YJYZException e) {
        if (loadView != null) {
            loadView.cancel();
        }
        // preLogin调用失败结果回调log
        Log.e("daxiang_login", "preLogin failed", e);
        int errorCode = e.getCode();
        String errorMessage = e.getMessage();
        Throwable t = e.getCause();
        String causeMessage = null;
        if (t != null) {
            causeMessage = t.getMessage();
        }
        String message = "一键登录获取号码失败" + " 错误码: " + errorCode + "\n错误信息: " + errorMessage;
        TextUtils.isEmpty(causeMessage);
        YJYZ.finishAuthActivity();
        AppUtils.showToast("登录失败");
    }

    /**
     * Writes the logged-in flag and phone number in separate apply() edits, then the token through
     * PrefsHelper, all into the same PrefsManager preferences.
     */
    public static void saveLoginState(LoginActivity that, String phone, String token) {
        PrefsManager.getInstance().prefs.edit().putBoolean("isLogin", true).apply();
        PrefsManager.getInstance().prefs.edit().putString("u_phone", phone).apply();
        PrefsHelper.putString(PrefsManager.getInstance().prefs, "token", token);
    }

    /**
     * Mirrors saveLoginState by setting the flag to false and storing empty strings for phone and
     * token, rather than removing the keys.
     */
    public static void clearLoginState(LoginActivity that) {
        PrefsManager.getInstance().prefs.edit().putBoolean("isLogin", false).apply();
        PrefsManager.getInstance().prefs.edit().putString("u_phone", "").apply();
        PrefsHelper.putString(PrefsManager.getInstance().prefs, "token", "");
    }
}
