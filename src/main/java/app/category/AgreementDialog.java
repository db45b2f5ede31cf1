/*
 * Shows a centred terms-and-privacy dialog whose two links open WebActivity with a URL and a
 * title, and whose buttons report the user's decision. onCreate sizes the window and routes every
 * view's click to this class's onClick. Accept and decline both dismiss the dialog before calling
 * listener.onChoice, with 1 for the submit button and 2 for close or cancel. listener must be
 * assigned before the user can press a button, because onClick calls it without a null check.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.WebActivity;

import app.util.ApiUrls;

/**
 * 隐私协议弹窗
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * The context passed to the constructor is kept so that the link clicks can start WebActivity
     * from it.
     */
    public Context context;
    public ImageView closeButton;
    public TextView userAgreementView;
    public TextView privacyPolicyView;
    public TextView cancelButton;
    public TextView confirmButton;

    public OnChoiceListener listener;

    public AgreementDialog(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        //获取窗体对象
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置弹框的宽高
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置弹框的位置(居中)
        params.gravity = Gravity.CENTER;
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This replaces the MATCH_PARENT width set above with the screen width less 120 pixels. On
        // a 1080-pixel-wide screen the dialog is 960 pixels wide, leaving 60 on each side.
        params.width = metrics.widthPixels - 120;
        window.setAttributes(params);
        // A transparent window background removes the default dialog background behind the
        // inflated layout.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        closeButton = (ImageView) findViewById(R.id.dialog_agreement_close_btn);
        closeButton.setBackgroundResource(R.mipmap.icon_close);
        userAgreementView = (TextView) findViewById(R.id.dialog_agreement_agreement_user_tv);
        privacyPolicyView = (TextView) findViewById(R.id.dialog_agreement_agreement_privacy_tv);
        cancelButton = (TextView) findViewById(R.id.dialog_agreement_cancel_bt);
        closeButton.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.dialog_agreement_submit_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_agreement_agreement_user_tv:
                // Both link cases start WebActivity with the stored context and leave the dialog
                // showing.
                Intent agreement = new Intent(context, WebActivity.class);
                agreement.putExtra("url", ApiUrls.userAgreementUrl);
                agreement.putExtra("title", "用户使用协议");
                context.startActivity(agreement);
                break;
            case R.id.dialog_agreement_agreement_privacy_tv:
                Intent privacy = new Intent(context, WebActivity.class);
                privacy.putExtra("url", ApiUrls.privacyPolicyUrl);
                privacy.putExtra("title", "隐私权条款");
                context.startActivity(privacy);
                break;
            // The close icon declines, as the cancel button does.
            case R.id.dialog_agreement_close_btn:
            case R.id.dialog_agreement_cancel_bt:
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closed.
                this.dismiss();
                listener.onChoice(2);
                break;
            case R.id.dialog_agreement_submit_btn:
                this.dismiss();
                listener.onChoice(1);
                break;
            default:
                break;
        }
    }

    public interface OnChoiceListener {
        public void onChoice(int choice);
    }

}
