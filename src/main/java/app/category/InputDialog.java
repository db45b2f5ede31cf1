/*
 * Centered single-field dialog that hands the typed text to an InputListener when confirm is
 * tapped and closes on the close icon.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneza.daxiangapp.R;

public class InputDialog extends Dialog {

    public ImageView closeButton;
    public EditText inputEdit;
    public TextView confirmButton;
    public InputListener listener;
    public String text;

    public InputDialog(Context context) {
        super(context, 0);
        // Logs the context at error level each time a dialog is constructed.
        Log.e("tag", context.toString());
    }

    /**
     * inputEdit is only assigned in onCreate, so this must be called after the dialog has been
     * created, or it throws NullPointerException.
     */
    public void setInputText(String text) {
        this.text = text;
        inputEdit.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_input_dialog);

        // setup size
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Replaces the MATCH_PARENT width with the screen width minus 60 pixels, so a 1080-pixel
        // display gives a 1020-pixel dialog.
        params.width = displayMetrics.widthPixels - 60;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        closeButton = findViewById(R.id.input_dialog_close);
        inputEdit = findViewById(R.id.input_dialog_edit);
        confirmButton = findViewById(R.id.submit);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm does not dismiss the dialog, and the tap does nothing while listener is null.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInput(inputEdit.getText().toString());
                }
            }
        });
    }

    public interface InputListener {
        void onInput(String input);
    }
}
