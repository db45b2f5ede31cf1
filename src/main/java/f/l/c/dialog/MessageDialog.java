/*
 * Shows a modal two-button alert with either plain text or a spannable message containing
 * clickable links, and reports the user's choice through a result callback. Tapping the cancel
 * view reports an error and tapping the allow view reports success, and both first dismiss the
 * dialog held in the static current field. Views are looked up by resource name at run time, so
 * the layout must contain views with the cancel, allow and text ids.
 */
package f.l.c.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import vendor.sdk.verify.callback.ResultCallback2;
import vendor.tools.base.res.ResHelper;

public final class MessageDialog extends Dialog implements View.OnClickListener {

    public String text;

    public SpannableString message;
    public Context context;
    public ResultCallback2 callback;

    public static MessageDialog current;

    public MessageDialog(Context context, String text, ResultCallback2 callback) {
        super(context, ResHelper.getResId(context, "style", "Dialog_Common"));
        this.context = context;
        this.text = text;
        this.callback = callback;
    }

    public MessageDialog(Context context, SpannableString message, ResultCallback2 callback) {
        super(context, ResHelper.getResId(context, "style", "Dialog_Common"));
        this.context = context;
        this.message = message;
        this.callback = callback;
    }

    /**
     * The finally block clears current even when dismiss throws, for example on a detached window,
     * so a later call never retries a stale dialog.
     */
    public static void dismissAlert() {
        try {
            if (current != null && current.isShowing()) {
                current.dismiss();
            }
        } catch (IllegalArgumentException ignore) {
            // ignore
        } catch (Exception ignore) {
            // ignore
        } finally {
            current = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click, and the callback receives null in both branches.
        if (v.getId() == ResHelper.getResId(context, "id", "yjyz_alert_dialog_cancel")) {
            dismissAlert();
            if (callback != null) {
                callback.onError(null);
            }
        } else if (v.getId() == ResHelper.getResId(context, "id", "yjyz_alert_dialog_allow")) {
            dismissAlert();
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches and the cancel gesture are ignored, so only the buttons or the back key
        // close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        setContentView(getLayoutInflater().inflate(ResHelper.getResId(context, "layout", "yjyz_common_alert_dialog"), null));

        findViewById(ResHelper.getResId(context, "id", "yjyz_alert_dialog_cancel")).setOnClickListener(this);
        findViewById(ResHelper.getResId(context, "id", "yjyz_alert_dialog_allow")).setOnClickListener(this);

        TextView alertText = findViewById(ResHelper.getResId(context, "id", "yjyz_alert_dialog_text"));

        // Link movement makes clickable spans respond to taps, and the transparent highlight hides
        // the tap selection color.
        alertText.setMovementMethod(LinkMovementMethod.getInstance());
        alertText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        // Text takes precedence, the message is shown only when text is empty, and neither is set
        // when both are empty.
        if (!TextUtils.isEmpty(text)) {
            alertText.setText(text);
        } else if (!TextUtils.isEmpty(message)) {
            alertText.setText(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses without invoking the callback, so no outcome is reported.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissAlert();
        }
        return super.onKeyDown(keyCode, event);
    }
}
