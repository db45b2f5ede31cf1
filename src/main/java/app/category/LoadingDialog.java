/*
 * Shows a dialog with a title, a message, two images, a progress bar and confirm and cancel
 * buttons, and passes button clicks to a LoadingListener. onCreate looks up the views and hides
 * the bottom image and the progress bar, which stay hidden unless other code changes their
 * visibility. loadImage fills the bottom image through Glide with a border in color_F7F7F7 two dp
 * wide, falling back to the loading drawable when no url is given.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;

import app.util.AppConstants;
import app.glide.common.transform.BorderTransform;

import common.util.AppUtils;

/**
 * 卡片加载弹窗
 */
public class LoadingDialog extends Dialog {

    public TextView titleView;
    public TextView messageView;
    public TextView confirmView;
    public TextView cancelView;
    public ImageView topImageView;
    public ImageView bottomImageView;
    public ProgressBar progressBar;

    public LoadingListener listener;

    public LoadingDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_Transparent);
    }

    /**
     * Before onCreate, bottomImageView is null and nothing happens, so call this after show(). It
     * never changes visibility, so the image stays GONE from onCreate until it is made visible
     * elsewhere.
     */
    public void loadImage(String url) {
        if (!TextUtils.isEmpty(url) && bottomImageView != null) {
            // A non-empty url loads that image. The loading drawable serves as both the
            // placeholder and the error image, and a centre-cropped, bordered copy of it is the
            // thumbnail while the request runs.
            AppUtils.glideWith(App.getInstance().getAppContext()).asDrawable().load(url)
                    .apply(RequestOptions.bitmapTransform(new BorderTransform(App.getInstance().getAppContext(), getContext().getResources().getColor(R.color.color_F7F7F7), AppConstants.dp(2))))
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.loading)
                    .thumbnail(Glide.with(bottomImageView.getContext()).load(R.mipmap.loading)
                            .apply(new RequestOptions().centerCrop().transform(new BorderTransform(App.getInstance().getAppContext(), getContext().getResources().getColor(R.color.color_F7F7F7), AppConstants.dp(2)))))
                    .into(bottomImageView);
        } else if (bottomImageView != null) {
            // A null or empty url skips the request and shows the loading drawable with the same
            // border.
            AppUtils.glideWith(App.getInstance().getAppContext())
                    .load(R.mipmap.loading)
                    .apply(RequestOptions.bitmapTransform(new BorderTransform(App.getInstance().getAppContext(), getContext().getResources().getColor(R.color.color_F7F7F7), AppConstants.dp(2))))
                    .into(bottomImageView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        messageView = (TextView) findViewById(R.id.dialog_loading_message);
        titleView = (TextView) findViewById(R.id.dialog_loading_title);
        confirmView = (TextView) findViewById(R.id.dialog_loading_confirm);
        cancelView = (TextView) findViewById(R.id.dialog_loading_cancel);
        topImageView = (ImageView) findViewById(R.id.dialog_loading_iv);
        bottomImageView = (ImageView) findViewById(R.id.dialog_loading_iv_bottom);
        progressBar = (ProgressBar) findViewById(R.id.dialog_loading_pb);
        bottomImageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Cancel reports onCancel. Confirm reports fromCloseIcon=false, while CloseIconClickListener
        // reports fromCloseIcon=true for the same dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel(LoadingDialog.this);
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(LoadingDialog.this, false);
                }
            }
        });
        // With both flags false, neither the back key nor a touch outside closes the dialog, so
        // the button listener or other code has to dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * fromCloseIcon tells the plain confirm (false) apart from the path through
     * CloseIconClickListener (true).
     */
    public interface LoadingListener {
        public void onConfirm(LoadingDialog dialog, boolean fromCloseIcon);
        public void onCancel(LoadingDialog dialog);
    }

}
