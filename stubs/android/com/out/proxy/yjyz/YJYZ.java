// Stand-in for the one-key carrier login SDK: written from the app's calls (the splash screen's
// pre-login, the login screen's custom views and openAuth). There is no carrier and no auth page.
// The device's phone number, which a SIM would give, is the Java system property "yjyz.phone",
// read at each call: one-key login is supported while it is set; pre-login and login complete
// when it is 11 digits, and fail with a YJYZException otherwise. Outcomes are delivered on the
// main thread after the call returns.
package com.out.proxy.yjyz;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.out.proxy.yjyz.callback.OpenAuthCallback;
import com.out.proxy.yjyz.callback.ResultCallback;
import com.out.proxy.yjyz.callback.resultcallback.AuthCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;
import com.out.proxy.yjyz.entity.UiConfig;
import com.out.proxy.yjyz.entity.UiConfigHzt;
import com.out.proxy.yjyz.exception.YJYZException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class YJYZ {

    /** The system property holding the device's phone number. */
    private static final String PHONE_PROPERTY = "yjyz.phone";

    /** Error code: the device has no phone number. */
    private static final int ERROR_NO_NUMBER = 1001;
    /** Error code: the device's phone number is not 11 digits. */
    private static final int ERROR_BAD_NUMBER = 1002;
    /** Error code: the number's operator was disabled by disableOperator. */
    private static final int ERROR_OPERATOR_DISABLED = 1003;

    private YJYZ() {
    }

    /** True while the device has a phone number (the "yjyz.phone" property is set and not blank). */
    public static boolean isSupportLogin() {
        return phone() != null;
    }

    public static PreLogin preLogin() {
        return new PreLogin();
    }

    public static CustomView addCustomView() {
        return new CustomView();
    }

    public static Login login() {
        return new Login();
    }

    /** Closes the auth page; the stand-in has none, so this does nothing. */
    public static void finishAuthActivity() {
    }

    /** Pre-login: completes with null, or fails when the number is missing, bad or disabled. */
    public static final class PreLogin {
        private boolean cmccDisabled;
        private boolean cuccDisabled;
        private boolean ctccDisabled;

        PreLogin() {
        }

        public PreLogin defaultImpl() {
            return this;
        }

        /** Accepted; the stand-in keeps no cache. */
        public PreLogin closeCache(boolean close) {
            return this;
        }

        /** Accepted; the stand-in logs nothing. */
        public PreLogin setDebug(boolean debug) {
            return this;
        }

        /** Accepted; the stand-in answers at once. */
        public PreLogin setTimeOut(int millis) {
            return this;
        }

        /** Makes pre-login fail (ERROR_OPERATOR_DISABLED) for numbers of the operators passed true. */
        public PreLogin disableOperator(boolean cmcc, boolean cucc, boolean ctcc) {
            this.cmccDisabled = cmcc;
            this.cuccDisabled = cucc;
            this.ctccDisabled = ctcc;
            return this;
        }

        public void getToken(ResultCallback<Void> resultCallback) {
            final Callback<Void> callback = new Callback<>();
            if (resultCallback != null) {
                resultCallback.register(callback);
            }
            YJYZException error = numberError();
            if (error == null) {
                String operator = operatorOf(phone());
                if (("CMCC".equals(operator) && cmccDisabled)
                        || ("CUCC".equals(operator) && cuccDisabled)
                        || ("CTCC".equals(operator) && ctccDisabled)) {
                    error = new YJYZException(ERROR_OPERATOR_DISABLED, "operator " + operator + " is disabled");
                }
            }
            final YJYZException failure = error;
            post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.dispatchError(failure);
                    } else {
                        callback.dispatchComplete(null);
                    }
                }
            });
        }
    }

    /**
     * Custom views for the auth page. The stand-in has no page to put them on; it routes each
     * view's clicks to the listener given to add.
     */
    public static final class CustomView {
        private final List<View> views = new ArrayList<>();

        CustomView() {
        }

        public CustomView defaultImpl() {
            return this;
        }

        public CustomView addBodyViews(List<View> bodyViews) {
            if (bodyViews != null) {
                views.addAll(bodyViews);
            }
            return this;
        }

        public CustomView addTitleViews(List<View> titleViews) {
            if (titleViews != null) {
                views.addAll(titleViews);
            }
            return this;
        }

        public void add(View.OnClickListener listener) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Login through the auth page: reports action 1 (page opened) and completes with a
     * YJYZResult when the number is 11 digits, and fails otherwise.
     */
    public static final class Login {
        Login() {
        }

        public Login defaultImpl() {
            return this;
        }

        /** Accepted; the stand-in shows no page. */
        public Login setUiConfig(UiConfig portrait, UiConfigHzt landscape) {
            return this;
        }

        /** Accepted; the stand-in shows no page. */
        public Login autoDismissAuthActivity(boolean autoDismiss) {
            return this;
        }

        public void openAuth(OpenAuthCallback openAuthCallback) {
            final AuthCallback callback = new AuthCallback();
            if (openAuthCallback != null) {
                openAuthCallback.register(callback);
            }
            final YJYZException error = numberError();
            final String phone = phone();
            post(new Runnable() {
                @Override
                public void run() {
                    if (error != null) {
                        callback.dispatchError(error);
                        return;
                    }
                    callback.dispatchAction(1);
                    String seqId = UUID.randomUUID().toString().replace("-", "");
                    callback.dispatchComplete(new YJYZResult("onekey-" + phone, operatorOf(phone), seqId));
                }
            });
        }
    }

    /** The "yjyz.phone" property, trimmed; null when unset or blank. */
    static String phone() {
        String phone = System.getProperty(PHONE_PROPERTY);
        if (phone == null) {
            return null;
        }
        phone = phone.trim();
        return phone.isEmpty() ? null : phone;
    }

    /** Null when the device's number can be used, else the error to report. */
    static YJYZException numberError() {
        String phone = phone();
        if (phone == null) {
            return new YJYZException(ERROR_NO_NUMBER, "no phone number on this device");
        }
        if (!phone.matches("\\d{11}")) {
            return new YJYZException(ERROR_BAD_NUMBER, "phone number is not 11 digits: " + phone);
        }
        return null;
    }

    /** The operator of an 11-digit mainland number by its first three digits; "CMCC" when unknown. */
    static String operatorOf(String phone) {
        String prefix = phone.substring(0, 3);
        if (CUCC_PREFIXES.contains(prefix)) {
            return "CUCC";
        }
        if (CTCC_PREFIXES.contains(prefix)) {
            return "CTCC";
        }
        return "CMCC";
    }

    private static final List<String> CUCC_PREFIXES = Arrays.asList(
            "130", "131", "132", "145", "155", "156", "166", "171", "175", "176", "185", "186", "196");
    private static final List<String> CTCC_PREFIXES = Arrays.asList(
            "133", "149", "153", "173", "174", "177", "180", "181", "189", "190", "191", "193", "199");

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
