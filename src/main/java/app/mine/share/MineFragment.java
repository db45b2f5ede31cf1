/*
 * Drives the account screen: it shows a round avatar, a masked phone greeting and three counts,
 * and wires buttons for logout, customer service, about, sharing and three equipment lists.
 * Sharing runs as a chain. The share button sends a base-62 code of the stored phone through
 * MineModel, and ShareImageRequestObserver hands the answer to showShareImage. BitmapDownloader
 * then fetches the picture, DownloadedImageObserver opens the dialog and ShareToWeChatListener
 * sends it. These classes share state through this fragment's public fields. initView must run
 * first, because it creates disposables and finds the views that later methods update.
 */
package app.mine.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseVPFragment;
import com.solneza.daxiangapp.base.mvp.BaseVPresenter;
import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.CenterDataBean;
import com.solneza.daxiangapp.bean.ConfigBean;
import com.solneza.daxiangapp.bean.ShareImageBean;
import com.solneza.daxiangapp.model.CenterDataModel;
import com.solneza.daxiangapp.model.MineModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.AboutActivity;
import com.solneza.daxiangapp.ui.EquipMentListActivity;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.widget.LoadView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import app.callback.IndexCallback;
import app.category.ConfirmDialog;
import app.category.ShareOptionDialog;

import common.util.AppUtils;
import common.util.DeviceInfo;
import app.util.Base62Alphabet;
import com.solneza.daxiangapp.login.LoginManager;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MineFragment extends BaseVPFragment implements MineView {

    /**
     * Holds the counts request and the share picture download; it is created in initView and
     * cleared in onDestroy.
     */
    public CompositeDisposable disposables;
    public IndexCallback listener;
    public ImageView avatarView;
    public TextView nameView;
    public TextView browseNumView;
    public TextView collectNumView;
    public TextView inquiryNumView;
    /**
     * Copy of the stored login token, refreshed by initView and getCenterData; when it is empty,
     * getCenterData sends no request.
     */
    public String token;
    public LinearLayout equipmentLayoutFirst;
    public LinearLayout equipmentLayoutSecond;
    public LinearLayout equipmentLayoutThird;
    public View shareView;

    public ConfirmDialog contactDialog;
    public ShareOptionDialog shareDialog;
    /**
     * Share settings copied once from the hosting MainActivity in onResume; they control whether
     * the share button shows and supply the title for share analytics.
     */
    public ConfigBean config;

    /**
     * WeChat API handle, created on the first share by ShareToWeChatListener and reused
     * afterwards.
     */
    public IWXAPI wxApi;
    public String wxAppId = "YOUR_WECHAT_APP_ID";
    /**
     * Set by showShareImage before the download starts; BitmapDownloader and
     * DownloadedImageObserver both read the picture address from it.
     */
    public ShareImageBean shareImage;
    public Bitmap shareBitmap;
    /**
     * Loading indicator that ShareToWeChatListener shows after handing a share to WeChat; onResume
     * cancels it.
     */
    public LoadView loadView;

    @Override
    public BaseVPresenter createP() {
        return new MinePresenter();
    }

    @Override
    public BaseView createV() {
        // This fragment is itself the MineView, and the share request ends in its showShareImage.
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_nameL);
        browseNumView = view.findViewById(R.id.tv_browse_num);
        collectNumView = view.findViewById(R.id.tv_collect_num);
        inquiryNumView = view.findViewById(R.id.tv_inquiry_num);
        equipmentLayoutFirst = view.findViewById(R.id.equipment_layout_first);
        equipmentLayoutSecond = view.findViewById(R.id.equipment_layout_second);
        equipmentLayoutThird = view.findViewById(R.id.equipment_layout_third);
        // Only the default avatar is drawn here, cropped to a circle.
        AppUtils.glideWith(App.getInstance().getContext())
                .load(R.mipmap.default_avatar_icon)
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(avatarView);

        // Created before any click handler can fire, because the count and share requests add to
        // it.
        this.disposables = new CompositeDisposable();
        this.token = PrefsManager.getInstance().sharedPreferences.getString("token", "");

        view.findViewById(R.id.tv_login_out)
                .setOnClickListener(v -> {
                    TrackManager trackManager = TrackManager.getInstance();
                    // Every tracking call sends the same eleven-slot array: user id,
                    // "clickButton", the button label, an empty slot, "android", OS release,
                    // brand, device id, two empty slots and "我的". Only the label differs between
                    // buttons.
                    String[] params = new String[]{AppUtils.getUserId(this.context), "clickButton", "退出登录", "", "android", Build.VERSION.RELEASE,
                            Build.BRAND, DeviceInfo.getDeviceId(), "", "", "我的"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                    // Logout clears the login flag, the token and the phone as three separate
                    // preference edits, then asks the listener, if one is set, to select index 0.
                    PrefsManager.getInstance().sharedPreferences.edit().putBoolean("isLogin", false).apply();
                    PrefsManager.getInstance().sharedPreferences.edit().putString("token", "").apply();
                    PrefsManager.getInstance().sharedPreferences.edit().putString("u_phone", "").apply();
                    AppUtils.showToast("退出成功");
                    AppUtils.onEvent("mine_logout");
                    if (listener != null) {
                        listener.onIndexSelected(0);
                    }
                });
        view.findViewById(R.id.tv_kefu)
                .setOnClickListener(v -> {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = new String[]{AppUtils.getUserId(this.context), "clickButton", "联系客服", "", "android", Build.VERSION.RELEASE,
                            Build.BRAND, DeviceInfo.getDeviceId(), "", "", "我的"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                    AppUtils.onEvent("mine_kefu");
                    // The dialog is built once and reused; its texts and its listener are set
                    // again on every click.
                    if (contactDialog == null) {
                        contactDialog = new ConfirmDialog(this.context);
                    }
                    contactDialog.show();
                    TextView titleView = contactDialog.titleView;
                    if (titleView != null) {
                        titleView.setText("联系客服");
                    }
                    TextView messageView = contactDialog.messageView;
                    if (messageView != null) {
                        messageView.setText("呼叫400-000-0000");
                    }
                    TextView cancelView = contactDialog.negativeButton;
                    if (cancelView != null) {
                        cancelView.setText("取消");
                    }
                    TextView confirmView = contactDialog.positiveButton;
                    if (confirmView != null) {
                        confirmView.setText("拨打");
                    }
                    // ConfirmDialog reports its positive button, "拨打" here, as onCancel.
                    contactDialog.listener = new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onCancel(ConfirmDialog dialog) {
                            // ACTION_DIAL opens the dialer with the number filled in rather than
                            // placing the call, so no call permission is involved.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            MineFragment.this.startActivity(intent);
                            AppUtils.onEvent("mine_call_kefu");
                            dialog.cancel();
                        }

                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.cancel();
                        }
                    };
                });
        view.findViewById(R.id.tv_about)
                .setOnClickListener(v -> {
                    AppUtils.onEvent("mine_about");
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] params = new String[]{AppUtils.getUserId(this.context), "clickButton", "关于我们", "", "android", Build.VERSION.RELEASE,
                            Build.BRAND, DeviceInfo.getDeviceId(), "", "", "我的"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                    startActivity(new Intent(context, AboutActivity.class));
                });
        shareView = view.findViewById(R.id.tv_share);
        shareView.setOnClickListener(v -> {
            TrackManager trackManager = TrackManager.getInstance();
            String[] params = new String[]{AppUtils.getUserId(this.context), "clickButton", "分享app", "", "android", Build.VERSION.RELEASE,
                    Build.BRAND, DeviceInfo.getDeviceId(), "", "", "我的"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            MinePresenter minePresenter = (MinePresenter) presenter;
            String userPhone = PrefsManager.getInstance().sharedPreferences.getString("u_phone", "");
            // Without a stored phone the click ends here, because the share code is derived from
            // the phone.
            if (TextUtils.isEmpty(userPhone)) {
                return;
            }
            // Encode the phone number in base 62
            long id = Long.parseLong(userPhone);
            StringBuilder sb = new StringBuilder();
            // The do-while form still yields one digit when the phone parses to 0.
            do {
                int remainder = (int) (id % 62L);
                sb.append(Base62Alphabet.CHARS[remainder]);
                id /= 62L;
            } while (id != 0L);
            // MineModel's answer reaches showShareImage through ShareImageRequestObserver and the
            // presenter's view.
            new MineModel(minePresenter.disposables, new ShareImageRequestObserver(minePresenter), sb.reverse().toString(), "2");
        });
        String phone = PrefsManager.getInstance().sharedPreferences.getString("u_phone", "");
        // The mask keeps the first three and last four digits of each run of eleven digits, so
        // "12345678901" becomes "123****8901"; shorter numbers are shown as stored.
        if (!TextUtils.isEmpty(phone)) {
            nameView.setText(new StringBuilder("你好，")
                    .append(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"))
                    .toString());
        } else {
            nameView.setText("你好,老板");
        }
        AppUtils.applyTextStyle(App.getInstance().getContext(), view.findViewById(R.id.tv_myBuy));
        AppUtils.applyTextStyle(App.getInstance().getContext(), view.findViewById(R.id.tv_myQuote));
        AppUtils.applyTextStyle(App.getInstance().getContext(), view.findViewById(R.id.tv_collect));
        AppUtils.applyTextStyle(App.getInstance().getContext(), view.findViewById(R.id.tv_browse));
        AppUtils.applyTextStyle(App.getInstance().getContext(), view.findViewById(R.id.tv_inquiry));
        AppUtils.applyTextStyle(App.getInstance().getContext(), view.findViewById(R.id.tv_equipment));

        equipmentLayoutFirst.setOnClickListener(v -> {
            // All three entries open the same list screen with request code 1, so only the "title"
            // extra of 1, 2 or 3 tells them apart.
            Intent intent = new Intent(context, EquipMentListActivity.class);
            intent.putExtra("title", 1);
            startActivityForResult(intent, 1);
        });

        equipmentLayoutSecond.setOnClickListener(v -> {
            Intent intent = new Intent(context, EquipMentListActivity.class);
            intent.putExtra("title", 2);
            startActivityForResult(intent, 1);
        });

        equipmentLayoutThird.setOnClickListener(v -> {
            Intent intent = new Intent(context, EquipMentListActivity.class);
            intent.putExtra("title", 3);
            startActivityForResult(intent, 1);
        });
    }

    public void getCenterData() {
        // The token is re-read on each call, so a logout since initView is seen; with no token, no
        // request is sent.
        token = PrefsManager.getInstance().sharedPreferences.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            new CenterDataModel(disposables, new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    // The result is used only when all three count views exist and the body is a
                    // BaseBean. Code 0 fills the counts and 401 logs out; other codes and errors
                    // change nothing.
                    if (browseNumView != null && collectNumView != null && inquiryNumView != null && o instanceof BaseBean) {
                        BaseBean bean = (BaseBean) o;
                        if (bean.getCode() == 0) {
                            CenterDataBean data = (CenterDataBean) bean.getData();
                            browseNumView.setText("" + data.getBrowseNum());
                            collectNumView.setText("" + data.getCollectNum());
                            inquiryNumView.setText("" + data.getInquiryNum());
                        } else if (bean.getCode() == 401) {
                            LoginManager.getInstance().logout();
                        }
                    }
                }

                @Override
                public void _onError(Throwable e, int code, String msg) {
                }
            }, token);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineFragment");
        // The config is copied only while the field is still null; the cast requires the host
        // activity to be MainActivity.
        if (context != null && config == null) {
            config = ((MainActivity) context).config;
        }

        Log.e("xxxxxxxxxx", "" + config);

        // The share button shows only when a config exists and its share flag is on, which keeps
        // config non-null wherever the share path reads it.
        if (config != null && config.getShare().isShareShow()) {
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }
        // Closes the loading view left open after a share was handed to WeChat.
        if (loadView != null) {
            loadView.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The counts request and the share picture download end with the fragment.
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    public void showShareImage(ShareImageBean shareImage) {
        // Stored first because BitmapDownloader and DownloadedImageObserver read the picture
        // address from this field, not from the argument.
        this.shareImage = shareImage;
        Log.d("xxxxxxxxxx", shareImage.getDownloadAppImgUrl() + "");
        AppUtils.onEvent("detail_share");
        // The download runs on an IO thread and the result comes back on the main thread, where
        // DownloadedImageObserver builds and shows the dialog.
        Observable.create(new BitmapDownloader(MineFragment.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadedImageObserver(MineFragment.this));
    }
}
