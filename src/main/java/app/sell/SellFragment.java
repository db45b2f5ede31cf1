/*
 * Shows the sell screen: a paged strip of five built-in seller testimonials, four copies of a
 * mirrored banner, a list of equipment loaded from the server, a free-sell entry that opens a web
 * page, and a phone form that books a callback. SellPresenter makes the network calls, and results
 * come back through the SellView methods showDates and showDialog. Both buttons first send a
 * positional tracking record and an analytics event. init uses tipList, so initView must bind the
 * views before init runs.
 */
package app.sell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseVPFragment;
import com.solneza.daxiangapp.base.mvp.BaseVPresenter;
import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.bean.SellSuccessBean;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.WebActivity;
import com.solneza.daxiangapp.widget.PagerLayoutManager;
import com.umeng.analytics.MobclickAgent;

import common.util.AppUtils;
import common.util.DeviceInfo;
import app.adapter.SearchAdapter;
import app.adapter.SellSuccessAdapter;
import app.category.InfoDialog;
import app.util.ApiUrls;
import app.util.TrackCallback;
import app.util.TrackManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SellFragment extends BaseVPFragment implements SellView {

    public LinearLayout freeSellLayout;
    public EditText phoneEdit;
    public TextView submitButton;
    public ImageView bannerImage1, bannerImage2, bannerImage3, bannerImage4;
    public RecyclerView dateList;
    public RecyclerView tipList;
    /**
     * Holds the list last passed to showDates and stays null until a search succeeds.
     */
    public List<SearchBean.DatesBean> dates;
    /**
     * Built on the first showDialog call and reused for every later successful booking.
     */
    public InfoDialog dialog;


    /**
     * init and the submit handler cast this presenter to SellPresenter, so the type created here
     * must stay in step with those casts.
     */
    @Override
    public BaseVPresenter createP() {
        return new SellPresenter();
    }

    /**
     * The fragment itself is the view the presenter's observers call back through SellView.
     */
    @Override
    public BaseView createV() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell;
    }

    @Override
    public void init() {

        // The testimonials are fixed in code, five in all and in display order, and each pairs a
        // drawable with a text.
        List<SellSuccessBean> tips = new ArrayList<>();

        SellSuccessBean sellSuccessBean = new SellSuccessBean();
        sellSuccessBean.setRes(R.drawable.sell_tip1);
        sellSuccessBean.setTip("我的这台神钢250托付给了示例机械帮卖，真的没让我失望，第二天上午就匹配了3个客户带看，下午就成交打款了，真的是棒棒的。");
        tips.add(sellSuccessBean);

        sellSuccessBean = new SellSuccessBean();
        sellSuccessBean.setRes(R.drawable.sell_tip2);
        sellSuccessBean.setTip("示例机械销售评估我设备时极为的专业和细致，因为他们要给所有买家安全保障，就是因为这个保障和信念，让我更快更放心的卖出了我的设备。");
        tips.add(sellSuccessBean);

        sellSuccessBean = new SellSuccessBean();
        sellSuccessBean.setRes(R.drawable.sell_tip3);
        sellSuccessBean.setTip("示例机械是一家将高效、专业刻进骨子里的企业，我已经是第二次找示例机械卖挖机了，一次比一次放心。");
        tips.add(sellSuccessBean);

        sellSuccessBean = new SellSuccessBean();
        sellSuccessBean.setRes(R.drawable.sell_tip4);
        sellSuccessBean.setTip("示例机械不仅为我提供了免费的停车场地，还很快的找到了匹配的客户，并卖出了我预期的价格。");
        tips.add(sellSuccessBean);

        sellSuccessBean = new SellSuccessBean();
        sellSuccessBean.setRes(R.drawable.sell_tip5);
        sellSuccessBean.setTip("示例机械效率很高的帮卖了我这台徐工150，并且还获得买家的夸赞，不仅带看时保障每台设备的安全，销售对挖机还极为专业。");
        tips.add(sellSuccessBean);

        tipList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // This pager manager replaces the one set just above, so it is the manager in effect when
        // the adapter is attached.
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(context, PagerLayoutManager.HORIZONTAL, false);
        tipList.setLayoutManager(pagerLayoutManager);
        // The search is started only after the adapter is set, and its entries reach showDates
        // later through SearchObserver.
        tipList.setAdapter(new SellSuccessAdapter(context, tips));

        ((SellPresenter) presenter).getDates();
    }

    @Override
    public void initView(View view) {
        freeSellLayout = view.findViewById(R.id.freeSellLayout);
        phoneEdit = view.findViewById(R.id.phoneEdit);
        submitButton = view.findViewById(R.id.submitButton);
        bannerImage1 = view.findViewById(R.id.bannerImage1);
        bannerImage2 = view.findViewById(R.id.bannerImage2);
        bannerImage3 = view.findViewById(R.id.bannerImage3);
        bannerImage4 = view.findViewById(R.id.bannerImage4);

        tipList = view.findViewById(R.id.tipList);

        dateList = view.findViewById(R.id.dateList);


        // Decoding the resource needs a context, so without one the banner images are not set
        // here.
        if (context != null) {
            // Mirror the banner image horizontally
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.banner);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            // The banner is decoded and flipped only once, and the same mirrored bitmap is shared
            // by all four banner views; the filter flag smooths the transform.
            Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

            bannerImage1.setImageBitmap(newbitmap);
            bannerImage2.setImageBitmap(newbitmap);
            bannerImage3.setImageBitmap(newbitmap);
            bannerImage4.setImageBitmap(newbitmap);
        }


        freeSellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackManager trackManager = TrackManager.getInstance();
                // There are eleven positional tracking fields. The submit handler uses the same
                // order but puts the phone number in the ninth slot, which stays empty here.
                String[] params = {
                        AppUtils.getUid(context),
                        "clickButton",
                        "免费高价卖车",
                        "",
                        "android",
                        Build.VERSION.RELEASE,
                        Build.BRAND,
                        DeviceInfo.getDeviceId(),
                        "",
                        "",
                        "卖车"
                };
                // The tracking model is created only for its side effect and no reference to it is
                // kept; it is given the tracker's shared disposables.
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                AppUtils.logEvent("sell_free");
                // Opens the free-sell page in WebActivity, passing its address in the "url" extra.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", ApiUrls.freeSellUrl);
                startActivity(intent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the text is trimmed, input made only of spaces counts as empty.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    AppUtils.showToast("手机号不能为空");
                    return;
                }
                // matches() requires the whole string to fit, so only eleven digits that start
                // with 1 and have 3 to 9 as the second digit pass. For example, 13900000000
                // passes, while 12900000000 fails and any twelve-digit number fails.
                Pattern pattern = Pattern.compile("[1]([3-9])\\d{9}");
                Matcher matcher = pattern.matcher(phone);
                if (!matcher.matches()) {
                    AppUtils.showToast("请输入正确手机号");
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    // The field order is the same as in the free-sell record, except that the
                    // ninth slot carries the validated phone number.
                    String[] params = {
                            AppUtils.getUid(context),
                            "clickButton",
                            "预约管家",
                            "",
                            "android",
                            Build.VERSION.RELEASE,
                            Build.BRAND,
                            DeviceInfo.getDeviceId(),
                            phone,
                            "",
                            "卖车"
                    };
                    // The booking request with type "1" is sent after the tracking record, and on
                    // success SellPhoneObserver opens the info dialog.
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
                    ((SellPresenter) presenter).sellPhone(phone, "1");
                    AppUtils.logEvent("sell_phone");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the analytics tool times the page only while it
        // is visible.
        MobclickAgent.onPageEnd("SellFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SellFragment");
    }

    @Override
    public void showDates(List<SearchBean.DatesBean> dates) {
        // Every call builds a new layout manager and a new adapter over the given list, replacing
        // any earlier ones.
        this.dates = dates;

        dateList.setLayoutManager(new LinearLayoutManager(context));
        SearchAdapter searchAdapter = new SearchAdapter(this.dates, context);
        searchAdapter.pageTitle = "sell";
        searchAdapter.notifyDataSetChanged();
        // Turns off nested scrolling for the list.
        dateList.setNestedScrollingEnabled(false);
        dateList.setAdapter(searchAdapter);
    }

    @Override
    public void showDialog() {
        // The dialog is created lazily, so showDialog works even if it is never called before the
        // first booking.
        if (dialog == null) {
            dialog = new InfoDialog(context);
        }
        dialog.show();
    }
}
