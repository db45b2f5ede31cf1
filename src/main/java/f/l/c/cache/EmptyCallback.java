/*
 * Accepts both error and success outcomes and discards them, doing nothing either way.
 */
package f.l.c.cache;

import vendor.sdk.verify.callback.ResultCallback2;
import vendor.sdk.verify.error.VerifyException;

public final class EmptyCallback implements ResultCallback2 {

    @Override
    public void onError(VerifyException exception) {}

    @Override
    public void onSuccess(Object object) {}
}
