/*
 * Shows the detail screen for one equipment listing. The screen is a vertical RecyclerView whose
 * adapter carries an inflated header with the listing's pictures, prices and specs, and related
 * listings in rows below it. onCreate wires the views and starts several things: the listing
 * request, a browse record when a token exists, a share-image download, an entry tracking log, a
 * button shake animation and a 10-second refresh timer. The reserve, collect, bargain, cut-price
 * and down-payment actions either run at once with the cached token or open LoginActivity with
 * request codes 2 to 6. onActivityResult reloads the token and resumes the same action. All
 * network work shares the disposables container, which onDestroy clears, and the screen exits
 * through finishWithResult.
 */
package com.solneza.daxiangapp.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.EquimentBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.BrowserModel;
import com.solneza.daxiangapp.model.BuyUserModel;
import com.solneza.daxiangapp.model.CallMobileModel;
import com.solneza.daxiangapp.model.CollectModel;
import com.solneza.daxiangapp.model.EquimentModel;
import com.solneza.daxiangapp.model.LowPriceModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.widget.ExpandableTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.util.AppUtils;
import common.util.DeviceInfo;
import app.adapter.AutoScrollHandler;
import app.adapter.RelatedListingAdapter;
import app.adapter.ThumbnailAdapter;
import app.category.ConfirmDialog;
import app.category.PhoneConfirmDialog;
import app.category.InputDialog;
import app.category.ShareDialog;
import app.detail.DetailImageObserver;
import app.detail.DetailShareListener;
import app.detail.EquipmentInfoObserver;
import app.detail.FeedbackObserver;
import app.detail.ResponseCheckObserver;
import app.detail.ShareImageDownloader;
import app.main.module.track.CountdownHelper;
import app.util.PrefsManager;
import app.main.module.track.RefreshHandler;
import app.util.TrackManager;
import app.util.TrackCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    public FrameLayout backLayout;
    public FrameLayout shareLayout;
    public TextView titleView;
    /**
     * Read from the "typetitle" extra, defaulting to 0, and handed back unchanged in the result
     * that finishWithResult sets.
     */
    public int typeTitle;
    public RecyclerView recyclerView;
    public TextView reserveButton;
    public TextView consultButton;
    public LinearLayout collectLayout;
    public ImageView collectIcon;
    public TextView collectText;
    public TextView bargainButton;
    public LinearLayoutManager layoutManager;
    /**
     * Every request this screen starts is added here, except tracking logs, which use
     * TrackManager's own container. onDestroy clears it.
     */
    public CompositeDisposable disposables;
    public String url;

    public String title;

    public String id;

    public String imgUrl;
    public ViewPager viewPager;
    public TextView moreButton;
    //原价
    public TextView originalPriceView;
    //拨打电话
    public TextView callButton;
    public TextView installmentView;

    public RelativeLayout infoLayout;
    public ImageView expandIcon;
    public TextView pageIndexView;
    //标签
    public FlexboxLayout sellingTagLayout;
    public TextView sellerView;
    public TextView locationView;
    public TextView vinView;
    public TextView priceView;
    public TextView mileageView;
    public TextView yearView;
    public TextView gearboxView;
    public TextView emissionView;
    public ExpandableTextView descText;
    public RecyclerView imageList;

    public PhoneConfirmDialog phoneConfirmDialog;
    public Integer[] tonnageLevels = {0, 5, 10, 15, 20, 26, 37};

    /**
     * The same list instance is given to RelatedListingAdapter, so rows added to it appear below
     * the header once the adapter is notified.
     */
    public List<SearchBean.DatesBean> dates = new ArrayList<>();
    public RelatedListingAdapter searchAdapter;

    public AutoScrollHandler handler = new AutoScrollHandler(new WeakReference<>(this));

    public TextView topButton;
    /**
     * Set by the top button and cleared by any touch on the list. While it is true, the scroll
     * listener aligns the header to the top when scrolling stops.
     */
    public boolean autoScrolling;

    public View headerLayout;
    //查看更多-更多布局
    public RelativeLayout moreLayout;
    //首付
    public TextView downPaymentButton;
    //降价
    public TextView cutPriceButton;
    /**
     * Built by startShakeAnimation, which restarts it from its end listener until it has played
     * four times.
     */
    public AnimatorSet shakeAnimator;
    //分享dialog
    public ShareDialog shareDialog;
    public Bitmap cachedBitmap;
    /**
     * Stays null until the header images are bound. While it is null, a click on the more layout
     * does nothing.
     */
    public ThumbnailAdapter thumbnailAdapter;

    /**
     * Code here reads this field but never assigns it. Every path that uses it checks for null
     * first, except the more-button branch.
     */
    public EquimentBean equipment;

    //判断是否点击了查看更多按钮
    public boolean expanded;

    /**
     * Runs refreshTask on its own background thread. It is cancelled in onDestroy so no refresh
     * messages arrive after the screen is gone.
     */
    public Timer timer = new Timer();
    public RefreshHandler refreshHandler = new RefreshHandler(this);
    /**
     * Replaced on each onResume until loginRequested is set. onPause, onDestroy and several clicks
     * cancel its countDownTimer.
     */
    public CountdownHelper countdownHelper;
    /**
     * Counts restarts of shakeAnimator. It is reset to 0 each time startShakeAnimation runs.
     */
    public int shakeCount = 0;
    public TimerTask refreshTask;
    /**
     * Passed to WXAPIFactory the first time checkWxInstalled builds wxApi.
     */
    public String wxAppId = "YOUR_WX_APP_ID";// 填应用AppId
    public IWXAPI wxApi;

    /**
     * Login token cached from preferences, or "" when the user is logged out. The collect,
     * bargain, cut-price and down-payment clicks check this cached value. requestReserve and every
     * onActivityResult branch reload it after a login.
     */
    public String token;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @SuppressLint({"ClickableViewAccessibility", "CutPasteId", "InflateParams"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(getLayoutId());


        disposables = new CompositeDisposable();

        backLayout = findViewById(R.id.back_layout);
        shareLayout = findViewById(R.id.share_layout);
        titleView = findViewById(R.id.title);
        //接收typetitle
        typeTitle = getIntent().getIntExtra("typetitle", 0);

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        reserveButton = findViewById(R.id.reserve_car);
        consultButton = findViewById(R.id.consult);
        collectLayout = findViewById(R.id.collect);
        collectIcon = findViewById(R.id.collect_icon);
        collectText = findViewById(R.id.collect_text);
        bargainButton = findViewById(R.id.bargain);


        backLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        consultButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
        bargainButton.setOnClickListener(this);

        url = getIntent().getStringExtra("url");

        Log.e("url",url);

        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        imgUrl = getIntent().getStringExtra("imgUrl");

        // The header is inflated without a parent because the adapter places it as row 0 of the
        // list, rather than adding it to the activity layout.
        headerLayout = LayoutInflater.from(this).inflate(R.layout.detail_header, null, false);
        //控件初始化
        viewPager = headerLayout.findViewById(R.id.image_pager);
        moreButton = headerLayout.findViewById(R.id.more);
        originalPriceView = headerLayout.findViewById(R.id.origin_price);
        // Unlike its neighbours, the call button is looked up in the activity layout and not in
        // the header.
        callButton = findViewById(R.id.call);
        installmentView = headerLayout.findViewById(R.id.installment);
        infoLayout = headerLayout.findViewById(R.id.info_layout);
        expandIcon = headerLayout.findViewById(R.id.expand_icon);
        expandIcon.setBackgroundResource(R.drawable.expand);
        pageIndexView = headerLayout.findViewById(R.id.page_index);
        sellingTagLayout = headerLayout.findViewById(R.id.tag_layout);
        sellerView = headerLayout.findViewById(R.id.seller);
        locationView = headerLayout.findViewById(R.id.location);
        vinView = headerLayout.findViewById(R.id.vin);
        priceView = headerLayout.findViewById(R.id.price);
        mileageView = headerLayout.findViewById(R.id.mileage);
        yearView = headerLayout.findViewById(R.id.year);
        gearboxView = headerLayout.findViewById(R.id.gear_box);
        emissionView = headerLayout.findViewById(R.id.discharge);
        descText = headerLayout.findViewById(R.id.description_text);
        imageList = headerLayout.findViewById(R.id.image_list);
        //降低首付、降价、查看更多按钮
        cutPriceButton = headerLayout.findViewById(R.id.cut_price_button);
        downPaymentButton = headerLayout.findViewById(R.id.down_payment_button);
        moreLayout = headerLayout.findViewById(R.id.more_button_bg);
        moreLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        searchAdapter = new RelatedListingAdapter(this, dates);
        searchAdapter.headerView = headerLayout;
        // The header is attached before setAdapter, so the list's first layout already includes it
        // at position 0.
        searchAdapter.notifyItemInserted(0);
        //加载滚动列表
        recyclerView.setAdapter(searchAdapter);

        TextView installmentLabel = findViewById(R.id.lbl_installment);

        TextView sellerLabel = findViewById(R.id.lbl_car_seller);

        AppUtils.applyTypeface(this,installmentLabel);
        AppUtils.applyTypeface(this,sellerLabel);
        AppUtils.applyTypeface(this,callButton);
        topButton = findViewById(R.id.top);
        topButton.setVisibility(View.GONE);

        topButton.setOnClickListener(this);

        titleView.setText(title);

        cutPriceButton.setOnClickListener(this);
        downPaymentButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        // The header starts hidden.
        headerLayout.setVisibility(View.GONE);

        // Returns "" when no token is saved, so the logged-in checks below treat a missing token
        // the same as an empty one.
        token = PrefsManager.getInstance().prefs.getString("token", "");
        //加载信息
        new EquimentModel(disposables,new EquipmentInfoObserver(this),id,token);


        // Browse records are sent only for logged-in users, since the call needs the token.
        if (!TextUtils.isEmpty(token)) {
            //记录用户浏览行为
            new BrowserModel(disposables,new ResponseCheckObserver(this),token,id);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            //获取分享的图片
            Observable.create(new ShareImageDownloader(this,imgUrl)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new DetailImageObserver(this));
        }


        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any finger contact hands control back to the user, so the scroll listener stops
                // re-aligning the header. Returning false lets the list still handle the touch as
                // a normal scroll.
                autoScrolling = false;
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is true when content lies above the viewport. So the top
                // button shows whenever the list is not at its very top, checked each time the
                // scroll state changes.
                if (recyclerView.canScrollVertically(-1)) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }

                if (autoScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = DetailActivity.this.recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                        //首项可见时，将其顶部对齐
                        if (firstItemPosition <= 0 && lastItemPosition >= 0) {
                            View firstVisibleItem = DetailActivity.this.layoutManager.findViewByPosition(0);
                            int itemTop = firstVisibleItem.getTop();
                            // A smooth scroll to position 0 can stop with the header partly above
                            // the viewport. For example, with getTop() at -40, scrollBy(0, -40)
                            // moves the content 40 px down so the header's top sits at 0.
                            DetailActivity.this.recyclerView.scrollBy(0,itemTop);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        TrackManager trackManager = TrackManager.getInstance();
        // Tracking rows are 11 strings: user id, event kind, page label, a blank, platform, OS
        // release, brand, device info, two blanks, and a source page. The entry row leaves the
        // source page blank.
        String[] logParams = {
                AppUtils.getUserId(DetailActivity.this),"entry","详情页",
                "",
                "android",
                android.os.Build.VERSION.RELEASE,
                android.os.Build.BRAND,
                DeviceInfo.getDeviceInfo(),
                "",
                "",
                ""};
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);


        startShakeAnimation();

        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer thread, so it only posts message 1 and
                // leaves the refresh work to refreshHandler.
                Message message = new Message();
                message.what = 1;
                refreshHandler.sendMessage(message);
            }
        };
        // 每10秒发送一次刷新消息
        timer.schedule(refreshTask, 0L, 10000L);

    }

    /**
     * 提交砍价、降价、首付、收藏等意向
     * @param activity 当前详情页
     * @param phone 联系手机号
     * @param type 收藏|砍价|降价|首付
     */
    public static void requestLowPrice(DetailActivity activity,String phone,String type){
        // The listing id and the activity's disposables are taken from the activity passed in. The
        // two "2" values are the same for every call. The collect path calls this with the saved
        // phone, which may be "".
        new LowPriceModel(activity.disposables,
                new FeedbackObserver(activity),phone,"2", "2",type, activity.id);
    }


    public void showBuyDialog(String operationType) {
        // Returns early so that no dialog is shown on an activity that is already finishing, for
        // example after a late network callback.
        if (isFinishing()) {
            return;
        }
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.show();
        // Pre-fills the saved phone, or leaves the field empty when none is stored.
        inputDialog.setInputText(PrefsManager.getInstance().prefs.getString("u_phone", ""));
        inputDialog.listener = new InputDialog.InputListener() {
            @Override
            public void onInput(String mobile) {


                TrackManager trackManager = TrackManager.getInstance();
                String[] logParams = {
                        AppUtils.getUserId(DetailActivity.this),"clickButton","自动弹出",
                        "",
                        "android",
                        android.os.Build.VERSION.RELEASE,
                        android.os.Build.BRAND,
                        DeviceInfo.getDeviceInfo(),
                        "",
                        "",
                        "详情页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);
                // Sends id, token, mobile and the operation label in that order. The input dialog
                // closes only on success; an error leaves it open with no message.
                new BuyUserModel(disposables,new BaseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        inputDialog.dismiss();

                        ConfirmDialog confirmDialog = new ConfirmDialog(DetailActivity.this);
                        confirmDialog.show();
                        if (confirmDialog.titleView != null) {
                            confirmDialog.titleView.setText("提示");
                        }
                        if (confirmDialog.messageView != null) {
                            confirmDialog.messageView.setText("您的购机需求我们已收到，很快将会有专业的销售顾问和您联系，请注意接听电话");
                        }
                        // Only one button is left. onCancel dismisses the dialog, while onConfirm
                        // has no effect.
                        confirmDialog.hideNegativeButton();

                        confirmDialog.listener = new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                            }

                            @Override
                            public void onCancel(ConfirmDialog dialog) {
                                dialog.dismiss();
                            }
                        };
                    }

                    @Override
                    public void _onError(Throwable e, int code, String errorMessage) {

                    }
                },new String[]{id,token,mobile,operationType});
            }
        };
    }

    public void finishWithResult() {
        // With no listing loaded, the screen finishes without setting a result, so the caller gets
        // only the default.
        if (equipment != null) {
            Intent intent = new Intent();
            intent.putExtra("typetitle", typeTitle);
            intent.putExtra("equipmentid", id);
            // Lets the favourites list keep a listing that is still a favourite.
            intent.putExtra("collectstatus", equipment.getCollectStatus());
            setResult(3, intent);
        }
        finish();
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录后的回调处理
        if (requestCode == 2 && resultCode == 2) {
            // The cached token was empty when login started, so it must be reloaded before the buy
            // request sends it.
            token = PrefsManager.getInstance().prefs.getString("token", "");
            showBuyDialog("预约看车");
        } else if (requestCode == 10) {

        } else if (requestCode == 3 && resultCode == 2) {
            token = PrefsManager.getInstance().prefs.getString("token","");
            // The collect button stays disabled while the request is in flight. toggleCollect
            // enables it again when the request ends.
            collectLayout.setEnabled(false);
            toggleCollect();
        } else if (requestCode == 4 && resultCode == 2){
            token = PrefsManager.getInstance().prefs.getString("token", "");
            // Repeats the bargain click's dialog flow now that a token exists.
            phoneConfirmDialog = new PhoneConfirmDialog(DetailActivity.this);
            phoneConfirmDialog.show();
            phoneConfirmDialog.listener = new PhoneConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onConfirmWithPhone(String phone) {
                    requestLowPrice(DetailActivity.this,phone,"砍价");
                }
            };
            phoneConfirmDialog.showMessage("我们将帮您与卖家协商砍价，稍后将有专人与您联系",true);
        } else if (requestCode == 5 && resultCode == 2){
            token = PrefsManager.getInstance().prefs.getString("token", "");
            // Repeats the cut-price click's dialog flow with type 降价.
            phoneConfirmDialog = new PhoneConfirmDialog(DetailActivity.this);
            phoneConfirmDialog.show();
            phoneConfirmDialog.listener = new PhoneConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onConfirmWithPhone(String phone) {
                    requestLowPrice(DetailActivity.this,phone,"降价");
                }
            };
            phoneConfirmDialog.showMessage("如果该车源降价超过1000元，示例平台将优先来电通知您",true);
        } else if (requestCode == 6 && resultCode == 2){
            token = PrefsManager.getInstance().prefs.getString("token", "");
            // Repeats the down-payment click's dialog flow with type 首付.
            phoneConfirmDialog = new PhoneConfirmDialog(DetailActivity.this);
            phoneConfirmDialog.show();
            phoneConfirmDialog.listener = new PhoneConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onConfirmWithPhone(String phone) {
                    requestLowPrice(DetailActivity.this,phone,"首付");
                }
            };
            phoneConfirmDialog.showMessage("稍后我们将由专人给与您联系，提供最优分期方案",true);
        }
    }


    @Override
    public void onBackPressed() {
        // Routes the system back action through the same path as the back button, so the caller
        // gets the collect status either way.
        finishWithResult();
    }

    @SuppressLint("ObjectAnimatorBinding")
    public void startShakeAnimation(){
        shakeCount = 0;
        float reserveTransY = reserveButton.getTranslationY();
        // The values are absolute translationY targets, so each button goes from its current
        // offset to -70 px and back rather than moving 70 px from where it is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(reserveButton,"translationY", reserveTransY, -70,reserveTransY);
        animator.setDuration(600);
        animator.setStartDelay(150);
        float consultTransY = consultButton.getTranslationY();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(consultButton,"translationY", consultTransY, -70,consultTransY);
        animator2.setStartDelay(300);
        animator2.setDuration(600);
        shakeAnimator = new AnimatorSet();
        // AnimatorSet.setDuration overrides both children's durations. Their own start delays
        // stay, so reserve moves 150 ms before consult within each play.
        shakeAnimator.setDuration(600);
        shakeAnimator.setStartDelay(150);
        shakeAnimator.playTogether(animator,animator2);
        //动画结束后重新播放，共播放四次
        shakeAnimator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // shakeCount is 0, 1 and 2 at the first three ends, so the set restarts three
                // times. At the fourth end the count is 3 and the else branch runs, for four plays
                // in total.
                if (shakeCount <= 2) {
                    shakeCount++;
                    shakeAnimator.start();
                } else {
                    shakeAnimator.cancel();
                }
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
            }
        });
        shakeAnimator.start();
    }

    public void callMobile() {
        // Read fresh into a local that hides the field, so this check ignores the cached token.
        String token = PrefsManager.getInstance().prefs.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            //登录用户获取卖家电话
            new CallMobileModel(disposables,new BaseObserver() {
                @Override
                public void onSuccess(Object o) {
                    String operationType = "电话咨询";
                    BaseBean response = (BaseBean) o;
                    // Dials only when the request succeeds and returns non-empty data, which is
                    // cast to CharSequence. Any other outcome falls back to the buy dialog with
                    // operation 电话咨询. Errors do nothing.
                    if (response.isSuccess()) {
                        if (!TextUtils.isEmpty((CharSequence) response.getData())) {
                            AppUtils.callPhone(DetailActivity.this,response);
                        } else {
                            showBuyDialog(operationType);
                        }
                    } else {
                        showBuyDialog(operationType);
                    }
                }

                @Override
                public void _onError(Throwable e, int code, String errorMessage) {

                }
            },id);
        } else {
            TrackManager trackManager = TrackManager.getInstance();
            String[] logParams = {
                    AppUtils.getUserId(DetailActivity.this),"clickButton","登录页",
                    "",
                    "android",
                    android.os.Build.VERSION.RELEASE,
                    android.os.Build.BRAND,
                    DeviceInfo.getDeviceInfo(),
                    "",
                    "",
                    "详情页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);

            // Opened with startActivity and no request code, so onActivityResult does not resume
            // the call after a login.
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Flips the collect state on the server and then in the UI. It does nothing until
     * equipment has been loaded. Status 0 sends "1" to collect, and any other status sends
     * "0". A 401 reopens login with request code 3, and that path calls this method again.
     */
    public void toggleCollect() {
        // Callers disable collectLayout before calling. Each BaseBean outcome and the error path
        // below enable it again.
        if (equipment == null) return;

        new CollectModel(disposables,new BaseObserver() {
            @Override
            public void onSuccess(Object o) {

                // Only BaseBean responses are handled.
                if (o instanceof BaseBean) {
                    BaseBean response = (BaseBean) o;
                    if (response.isSuccess()) {
                        collectLayout.setEnabled(true);
                        //更新收藏状态
                        if (equipment.getCollectStatus() == 0) {
                            equipment.setCollectStatus(1);

                            // 收藏成功后提交收藏意向
                            SharedPreferences pref = PrefsManager.getInstance().prefs;
                            String phone = pref.getString("u_phone", "");
                            requestLowPrice(DetailActivity.this,phone,"收藏");
                            collectIcon.setBackgroundResource(R.drawable.collected);
                            collectText.setText("已收藏");
                        } else {
                            equipment.setCollectStatus(0);
                            collectIcon.setBackgroundResource(R.drawable.collect);
                            collectText.setText("收藏");
                        }
                    } else if (response.getCode() == 401) {
                        collectLayout.setEnabled(true);
                        AppUtils.showToast(response.getMsg());
                        Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 3);
                    } else {
                        collectLayout.setEnabled(true);
                        AppUtils.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void _onError(Throwable e, int code, String errorMessage) {
                collectLayout.setEnabled(true);
            }
        },token, equipment.getCollectStatus() == 0 ? "1" : "0", id);
    }

    public boolean checkWxInstalled() {
        // wxApi is created once and reused by later calls.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        }
        if (wxApi.isWXAppInstalled()) {
            return true;
        } else {
            AppUtils.showToast("未检测到微信APP");
            return false;
        }
    }

    /**
     * Set by requestReserve. Once true, onResume keeps the existing CountdownHelper instead of
     * creating a new one.
     */
    public boolean loginRequested;

    public void requestReserve() {
        // Set before the login check, so it becomes true whether or not login is needed.
        loginRequested = true;
        //预约看车：判断登录状态
        token = PrefsManager.getInstance().prefs.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            showBuyDialog("预约看车");
        } else {
            TrackManager trackManager = TrackManager.getInstance();
            String[] logParams = {
                    AppUtils.getUserId(DetailActivity.this),"clickButton","登录",
                    "",
                    "android",
                    android.os.Build.VERSION.RELEASE,
                    android.os.Build.BRAND,
                    DeviceInfo.getDeviceInfo(),
                    "",
                    "",
                    "详情页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);

            AppUtils.showToast("请先登录");
            Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onClick(View view) {

        // Each button's view id selects its case. The login-gated actions use the cached token and
        // the request codes that onActivityResult expects.
        switch (view.getId()){
            case R.id.back_layout:{
                finishWithResult();
                break;
            }case R.id.share_layout:{

            TrackManager trackManager = TrackManager.getInstance();
            String[] logParams = {
                    AppUtils.getUserId(DetailActivity.this),"clickButton","分享",
                    "",
                    "android",
                    android.os.Build.VERSION.RELEASE,
                    android.os.Build.BRAND,
                    DeviceInfo.getDeviceInfo(),
                    "",
                    "",
                    "详情页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);

            // countdownHelper is set in onResume, which runs before any click can reach here.
            if (countdownHelper.countDownTimer != null) {
                countdownHelper.countDownTimer.cancel();
            }
            AppUtils.trackEvent("detail_share");
            // The share dialog and its listener are created on the first tap and reused for later
            // taps.
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this);
                shareDialog.listener = new DetailShareListener(this);
            }
            shareDialog.show();

                break;
            }
            case R.id.more_button_bg:{
                if (thumbnailAdapter != null) {
                    // Expand and collapse apply only when there are more than 3 images. With 3 or
                    // fewer the more button is hidden, and with no image list it does nothing.
                    // This branch assumes equipment is set whenever thumbnailAdapter is.
                    if(equipment.getImgs() != null && equipment.getImgs().size() > 3){
                        if(expanded) {
                            expanded = false;
                            thumbnailAdapter.expanded = false;
                            thumbnailAdapter.notifyDataSetChanged();
                            //更新图标
                            moreButton.setText("查看更多");
                            expandIcon.setBackgroundResource(R.drawable.expand);

                        } else {
                            expanded = true;
                            thumbnailAdapter.expanded = true;
                            thumbnailAdapter.notifyDataSetChanged();
                            //更新图标
                            moreButton.setText("收起");
                            expandIcon.setBackgroundResource(R.drawable.collapse3);


                        }
                    }else{
                        moreButton.setVisibility(View.GONE);
                    }
                }
                break;
            }case R.id.collect:{
                //是否收藏
                if (TextUtils.isEmpty(token)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 3);
                } else {

                    // Disabled so repeated taps cannot send overlapping toggle requests.
                    collectLayout.setEnabled(false);
                    toggleCollect();

                }
                break;
            }case R.id.bargain:{
                // Nothing happens unless AppUtils.isNotFastClick(2000L) returns true. With no
                // token, login opens with code 4 and the same dialog follows in onActivityResult.
                if (AppUtils.isNotFastClick(2000L)) {
                    if (TextUtils.isEmpty(token)) {
                        startActivityForResult(new Intent(this, LoginActivity.class), 4);
                    } else {

                        phoneConfirmDialog = new PhoneConfirmDialog(DetailActivity.this);
                        phoneConfirmDialog.show();
                        phoneConfirmDialog.listener = new PhoneConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onConfirmWithPhone(String phone) {
                                requestLowPrice(DetailActivity.this,phone,"砍价");
                            }
                        };
                        phoneConfirmDialog.showMessage("我们将帮您与卖家协商砍价，稍后将有专人与您联系",true);

                    }
                }
                break;

            }case R.id.top:{
                // Tells the scroll listener to align the header exactly once the smooth scroll
                // reaches idle.
                autoScrolling = true;
                recyclerView.smoothScrollToPosition(0);
                break;
            }case R.id.call:{
                TrackManager trackManager = TrackManager.getInstance();
                String[] logParams = {
                        AppUtils.getUserId(DetailActivity.this),"entry","拨打电话",
                        "",
                        "android",
                        android.os.Build.VERSION.RELEASE,
                        android.os.Build.BRAND,
                        DeviceInfo.getDeviceInfo(),
                        "",
                        "",
                        "详情页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);

                if (countdownHelper.countDownTimer != null) {
                    countdownHelper.countDownTimer.cancel();
                }
                HashMap<String, String> eventAttributes = new HashMap<>();
                eventAttributes.put("page", "详情页");
                AppUtils.trackEventWithParams("main_call", eventAttributes);

                // callMobile decides between dialing, the buy dialog and the login screen.
                callMobile();
                break;
            }case R.id.consult:{

            TrackManager trackManager = TrackManager.getInstance();
            String[] logParams = {
                    AppUtils.getUserId(DetailActivity.this),"clickButton","马上咨询",
                    "",
                    "android",
                    android.os.Build.VERSION.RELEASE,
                    android.os.Build.BRAND,
                    DeviceInfo.getDeviceInfo(),
                    "",
                    "",
                    "详情页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);

                // Here the call starts before the countdown is cancelled, while the call button
                // cancels first.
                callMobile();
                if (countdownHelper.countDownTimer != null) {
                    countdownHelper.countDownTimer.cancel();
                }
                break;
            }case R.id.reserve_car:{
                TrackManager trackManager = TrackManager.getInstance();
                String[] logParams = {
                        AppUtils.getUserId(DetailActivity.this),"clickButton","预约看车",
                    "",
                        "android",
                        android.os.Build.VERSION.RELEASE,
                        android.os.Build.BRAND,
                        DeviceInfo.getDeviceInfo(),
                        "",
                        "",
                        "详情页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);

                if (countdownHelper.countDownTimer != null) {
                    countdownHelper.countDownTimer.cancel();
                }
                // requestReserve also sets loginRequested, which stops onResume from creating new
                // countdown helpers.
                requestReserve();
                break;
            }
            case R.id.cut_price_button: {
                // Same flow as bargain, with login code 5 and type 降价.
                if (AppUtils.isNotFastClick(2000L)) {
                    if (TextUtils.isEmpty(token)) {
                        startActivityForResult(new Intent(DetailActivity.this, LoginActivity.class), 5);
                    } else {
                        phoneConfirmDialog = new PhoneConfirmDialog(DetailActivity.this);
                        phoneConfirmDialog.show();
                        phoneConfirmDialog.listener = new PhoneConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onConfirmWithPhone(String phone) {
                                requestLowPrice(DetailActivity.this,phone,"降价");
                            }
                        };
                        phoneConfirmDialog.showMessage("如果该车源降价超过1000元，示例平台将优先来电通知您",true);
                    }
                }
                break;
            }case R.id.down_payment_button: {
                // Same flow as bargain, with login code 6 and type 首付.
                if (AppUtils.isNotFastClick(2000L)) {
                    if (TextUtils.isEmpty(token)) {
                        startActivityForResult(new Intent(DetailActivity.this, LoginActivity.class), 6);
                    } else {
                        phoneConfirmDialog = new PhoneConfirmDialog(DetailActivity.this);
                        phoneConfirmDialog.show();
                        phoneConfirmDialog.listener = new PhoneConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onConfirmWithPhone(String phone) {
                                requestLowPrice(DetailActivity.this,phone,"首付");
                            }
                        };
                        phoneConfirmDialog.showMessage("稍后我们将由专人给与您联系，提供最优分期方案",true);
                    }
                }
                break;
            }
    }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so refreshTask posts no more messages.
        if (timer != null) {
            timer.cancel();
        }

        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        if (countdownHelper.countDownTimer != null) {
            countdownHelper.countDownTimer.cancel();
        }
        // clear() disposes every pending request in the container, so their observers are not
        // called after the views are gone.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume builds a new helper until requestReserve sets loginRequested. After that,
        // the helper created before it is kept.
        if (!loginRequested) {
            countdownHelper = new CountdownHelper(DetailActivity.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops the countdown while the screen is not in the foreground.
        if (countdownHelper.countDownTimer != null) {
            countdownHelper.countDownTimer.cancel();
        }
    }
}
