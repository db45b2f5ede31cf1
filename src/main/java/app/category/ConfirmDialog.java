/*
 * Shows a title-and-message dialog whose two buttons forward their clicks to a ConfirmListener,
 * passing the dialog itself so the listener decides whether and when to dismiss it. The views are
 * only looked up in onCreate, so every view field stays null until the dialog is first shown.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solneza.daxiangapp.R;

/**
 * 确认提示弹窗
 */
public class ConfirmDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;

    public ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Before onCreate has found the view this does nothing, so it must be called after show() to
     * take effect.
     */
    public void hideNegativeButton() {
        if (negativeButton != null) {
            negativeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        negativeButton = (TextView) findViewById(R.id.dialog_negative_button);
        positiveButton = (TextView) findViewById(R.id.dialog_positive_button);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel(ConfirmDialog.this);
                }
            }
        });
    }

    public interface ConfirmListener {
        public void onConfirm(ConfirmDialog dialog);
        public void onCancel(ConfirmDialog dialog);
    }
}
