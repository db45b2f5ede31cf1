/*
 * Centered two-button dialog that closes itself and then reports which button was tapped to an
 * AgreementDialog.OnChoiceListener.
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
import android.widget.Button;

import com.solneza.daxiangapp.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener {
    public Button firstButton;
    public Button secondButton;
    public AgreementDialog.OnChoiceListener choiceListener;

    public ChoiceDialog(Context context) {
        super(context, 0);
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses first and then calls onChoice: the first button passes 4, the
        // second passes 3. choiceListener must be set before a tap, or the call throws
        // NullPointerException.
        switch (v.getId()) {
            case R.id.choice_dialog_first:
                dismiss();
                choiceListener.onChoice(4);
                break;
            case R.id.choice_dialog_second:
                dismiss();
                choiceListener.onChoice(3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_choice_dialog);

        // setup size
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This replaces the MATCH_PARENT width set above with the screen width minus 120 pixels,
        // so a 1080-pixel-wide display gives a 960-pixel dialog.
        params.width = displayMetrics.widthPixels - 120;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        firstButton = (Button) findViewById(R.id.choice_dialog_first);
        secondButton = (Button) findViewById(R.id.choice_dialog_second);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }
}
