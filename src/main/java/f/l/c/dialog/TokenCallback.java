/*
 * Handles the outcome of a token request for a session. Success goes straight to the session's
 * success handler. Failure posts work to the main thread that reports a server-token error to the
 * session's error listener, keeping the original cause when there is one, or falls back to the
 * session's failure handler when no listener is set.
 */
package f.l.c.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.verify.sdk.core.session.Session;

import vendor.sdk.verify.callback.ResultCallback2;
import vendor.sdk.verify.carrier.impl.CmccOperator;
import vendor.sdk.verify.carrier.impl.CtccOperator;
import vendor.sdk.verify.carrier.impl.CuccOperator;
import vendor.sdk.verify.error.ErrorCode;
import vendor.sdk.verify.error.VerifyException;

public final class TokenCallback implements ResultCallback2 {

    public final Session session;

    public TokenCallback(Session session) {
        this.session = session;
    }

    @Override
    public void onError(VerifyException exception) {
        // Bound to the main looper so the listener runs on the UI thread whichever thread
        // delivered the error.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (session.errorListener != null) {
                    if (exception != null && exception.getCause() != null) {
                        session.errorListener.onError(new VerifyException(ErrorCode.C_ONE_KEY_OBTAIN_SERVER_TOKEN_ERR, exception.getCause()));
                    } else {
                        session.errorListener.onError(new VerifyException(ErrorCode.C_ONE_KEY_OBTAIN_SERVER_TOKEN_ERR));
                    }
                } else {
                    Session.handleTokenFailure(session);
                }
                // Returning false lets the handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        }).sendEmptyMessage(0);

        // This part runs now, before the posted message. With no listener the posted message
        // already calls handleTokenFailure, so it is called here only when a listener is set.
        boolean needPreLogin = true;
        // The flag starts as true, so an empty or unrecognised operator name still calls the
        // failure handler, while a recognised name uses that operator's enabled flag instead.
        if (!TextUtils.isEmpty(session.operatorName)) {
            if (TextUtils.equals(session.operatorName, "CTCC")) {
                needPreLogin = CtccOperator.getInstance().enabled;
            } else if (TextUtils.equals(session.operatorName, "CMCC")) {
                needPreLogin = CmccOperator.getInstance().enabled;
            } else if (TextUtils.equals(session.operatorName, "CUCC")) {
                needPreLogin = CuccOperator.getInstance().enabled;
            }
        }

        if (needPreLogin && session.errorListener != null) {
            Session.handleTokenFailure(session);
        }
    }

    @Override
    public void onSuccess(Object o) {
        Session.handleTokenSuccess(session);
    }
}
