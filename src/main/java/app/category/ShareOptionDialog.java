/*
 * Shows a bottom sheet with a preview image and up to three share options. Each option's click
 * sends this dialog and the code "1", "2" or "3" to optionListener, cast to ShareToWeChatListener.
 * The third option is visible only when the context is a DetailActivity, and the context must be
 * an Activity because it is cast for the dpi lookup.
 */
package app.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.DetailActivity;

import app.mine.share.ShareToWeChatListener;
import common.util.AppUtils;

/**
 * 分享选项选择弹窗
 */
public class ShareOptionDialog extends Dialog {
    public ImageView previewImage;
    public LinearLayout option1Layout;
    public LinearLayout option2Layout;
    public LinearLayout option3Layout;
    /**
     * When set, must be a ShareToWeChatListener; while it is null, option clicks do nothing.
     */
    public OptionSelectListener optionListener;
    public Context context;

    public ShareOptionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_option_dialog);
        Window window = getWindow();
        // Full width and content height with bottom gravity, on a transparent background so the
        // layout's own background shows.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.DialogBottomAnim;
        lp.gravity = android.view.Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        option1Layout = findViewById(R.id.moment_group);
        option2Layout = findViewById(R.id.friend);
        option3Layout = findViewById(R.id.word_option);

        previewImage = findViewById(R.id.preview_image);
        RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        // Screen width in pixels and dpi decide whether the preview gets an explicit size.
        int width = AppUtils.getWindowManager(context).getDefaultDisplay().getWidth();
        int dpi = AppUtils.getDpi((Activity) context);

        // At 1080 px with dpi 480 or 440, or at a width of 720 px, the preview takes two thirds of
        // the screen width: 1080 gives 720 and 720 gives 480. Any other screen keeps the layout's
        // width.
        if (width == 1080 && dpi == 480) {
            imageLp.width = (int) (AppUtils.getWindowManager(context).getDefaultDisplay().getWidth() * 0.6666666666666666);
        } else if (width == 720) {
            // 720px
            imageLp.width = (int) (AppUtils.getWindowManager(context).getDefaultDisplay().getWidth() * 0.6666666666666666);
        } else if (width == 1080 && dpi == 440) {
            imageLp.width = (int) (AppUtils.getWindowManager(context).getDefaultDisplay().getWidth() * 0.6666666666666666);
        }
        // The preview is twice as tall as it is wide, so a width of 720 gives a height of 1440.
        imageLp.height = imageLp.width * 2;
        previewImage.setLayoutParams(imageLp);

        // The third option is shown only when the dialog belongs to a DetailActivity.
        if (context instanceof DetailActivity) {
            option3Layout.setVisibility(View.VISIBLE);
        } else {
            option3Layout.setVisibility(View.GONE);
        }

        // Option codes follow the layouts: moment_group sends "1", friend sends "2" and
        // word_option sends "3".
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionListener != null) {
                    ShareToWeChatListener listener = (ShareToWeChatListener) optionListener;
                    listener.shareToWeChat(ShareOptionDialog.this, "1");
                }
            }
        });

        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionListener != null) {
                    ShareToWeChatListener listener = (ShareToWeChatListener) optionListener;
                    listener.shareToWeChat(ShareOptionDialog.this, "2");
                }
            }
        });

        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionListener != null) {
                    ShareToWeChatListener listener = (ShareToWeChatListener) optionListener;
                    listener.shareToWeChat(ShareOptionDialog.this, "3");
                }
            }
        });
    }

    /**
     * Receives the dialog and the chosen option's code so the handler can dismiss it after
     * sharing.
     */
    public interface OptionSelectListener {
        void shareToWeChat(ShareOptionDialog dialog, String type);
    }
}
