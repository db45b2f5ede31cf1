/*
 * A centered confirmation dialog that can also ask for a phone number. Its views exist only after
 * show() runs onCreate. After that, showMessage sets the text and decides whether the phone field
 * appears. Confirm then calls onConfirm, or onConfirmWithPhone with the typed text, depending on
 * that visibility, and closes the dialog. The close icon only dismisses and never calls the
 * listener.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.PrefsManager;

import com.solneza.daxiangapp.R;

public class PhoneConfirmDialog extends Dialog {

    public ImageView closeIcon;
    public EditText phoneEdit;
    public TextView messageText;
    public TextView confirmButton;
    public ConfirmListener listener;

    public PhoneConfirmDialog(Context context) {
        // No theme argument is given, so the context's default dialog theme applies.
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_confirm_dialog2);

        // setup size
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // This MATCH_PARENT width is replaced below by a fixed pixel width, so only the height and
        // gravity set here stay in effect.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size in pixels, and the width is taken
        // from it.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width minus 60 px, e.g. 1080 gives 1020.
        params.width = displayMetrics.widthPixels - 60;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Views are found only after setContentView, and showMessage depends on these fields being
        // set.
        closeIcon = findViewById(R.id.input_dialog_close);
        messageText = findViewById(R.id.confirm_dialog_text);
        phoneEdit = findViewById(R.id.input_dialog_edit);
        confirmButton = findViewById(R.id.submit);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener.
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is chosen by whether the phone field is visible, as set by
                // showMessage(). listener must be non-null, and the dialog closes after the
                // callback.
                if (phoneEdit.getVisibility() == View.VISIBLE) {
                    // The text is passed on as typed, with no format or empty check here.
                    String phone = phoneEdit.getText().toString();
                    listener.onConfirmWithPhone(phone);
                    dismiss();
                } else {
                    listener.onConfirm();
                    dismiss();
                }

            }
        });

    }

    /**
     * Call only after onCreate(), since the views are null before then. When the phone field is
     * shown, it is prefilled from "u_phone", or "" if that is absent.
     */
    public void showMessage(String message, boolean showPhone) {
        // GONE rather than INVISIBLE, so the field takes no space and confirm takes the plain
        // onConfirm path.
        phoneEdit.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        if (phoneEdit.getVisibility() == View.VISIBLE) {
            String phone = PrefsManager.getInstance().prefs.getString("u_phone", "");
            phoneEdit.setText(phone);
        }
        messageText.setText(message);
    }

    /**
     * Each confirm tap calls exactly one of these, chosen by whether the phone field is visible.
     */
    public interface ConfirmListener {
        void onConfirm();
        void onConfirmWithPhone(String phone);
    }
}
