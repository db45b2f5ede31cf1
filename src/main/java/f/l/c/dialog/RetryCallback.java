/*
 * Relays a retry dialog's outcome to the session: each outcome runs its matching optional dialog
 * handler, and only success restarts verification through the static retry entry point.
 */
package f.l.c.dialog;

import com.verify.sdk.core.session.Session;

import vendor.sdk.verify.callback.ResultCallback2;
import vendor.sdk.verify.error.VerifyException;

public final class RetryCallback implements ResultCallback2 {

    public final Session session;

    public RetryCallback(Session session) {
        this.session = session;
    }

    @Override
    public void onError(VerifyException exception) {
        if (session.dialogHandlers != null && session.dialogHandlers.errorHandler != null) {
            session.dialogHandlers.errorHandler.handle();
        }
    }

    @Override
    public void onSuccess(Object o) {
        if (session.dialogHandlers != null && session.dialogHandlers.successHandler != null) {
            session.dialogHandlers.successHandler.handle();
        }
        // The error path leaves the session as is; only this path starts another attempt.
        Session.retryVerify(session);
    }
}
