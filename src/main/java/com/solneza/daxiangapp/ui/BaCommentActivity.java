/*
 * Loan calculator screen. The user enters a device price or receives it with the intent, sets a
 * down-payment ratio and picks a loan term. Tapping calculate validates these and sends them
 * through BaPlusCommModel. The returned result is flattened into label/value rows for CacuAdapter.
 * When the intent carries an equipment id, the price comes from the intent and the term and ratio
 * layouts are hidden. Otherwise the price is read from its field. Ratio typing is checked after a
 * one-second pause: a Timer thread posts the text to RatioCheckHandler, which shows the toast on
 * the main thread.
 */
package com.solneza.daxiangapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.CacuBean;
import com.solneza.daxiangapp.bean.CacuListBean;
import com.solneza.daxiangapp.model.BaPlusCommModel;

import app.display.ui.adapter.CacuAdapter;
import common.util.AppUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述： 计算器
 */

public class BaCommentActivity extends BaseActivity implements View.OnClickListener {
    public EditText priceInput;//设备报价输入
    public EditText downPaymentRatioInput;//首付比例输入
    public TextView ratio35Tab;//首付比例35%
    public TextView ratio40Tab;//首付比例40%
    public TextView ratio45Tab;//首付比例45%
    public TextView loanTerm1Tab;//贷款期限1
    public TextView loanTerm2Tab;//贷款期限2
    public TextView loanTerm3Tab;//贷款期限3
    public Button calculateButton;//计算按钮
    /**
     * Set only by the three term tabs, to "1", "2" or "3". It stays null until one is tapped, and
     * calculate refuses to send while it is empty.
     */
    public String loanTerm;//贷款期限
    /**
     * Starts as the intent's money extra. On calculate it is replaced by the price field text when
     * there is no equipment id.
     */
    public String price;//填写设备价格
    public String mobile;//手机号
    public CompositeDisposable disposables;
    public FrameLayout backContainer;
    /**
     * Holds the pending ratio check. Every text change cancels it, each non-empty edit replaces
     * it, and onDestroy cancels it.
     */
    public Timer debounceTimer;
    public CacuAdapter adapter;
    public RecyclerView resultList;
    /**
     * The same list instance the adapter was given. It is cleared and refilled on each successful
     * response, so it must not be reassigned.
     */
    public List<CacuBean> results = new ArrayList<>();
    public RatioCheckHandler handler;
    /**
     * A non-empty value means the price came with the intent. The term and ratio layouts are then
     * hidden, the price field is ignored and the id is sent with the request.
     */
    public String equipmentId;
    public LinearLayout resultLayout;
    public TextView hintView;
    public LinearLayout loanTermLayout;
    public LinearLayout downPaymentLayout;

    /**
     * Lets the Timer thread hand the ratio text to the thread whose Looper was current when this
     * handler was created. It is built in onCreate, so that is the main thread, where Toast may be
     * shown.
     */
    public static class RatioCheckHandler extends Handler {
        public Context context;

        public RatioCheckHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. Text that does not parse, such as a lone "-", is dropped
            // silently here, while the calculate button rejects it as out of range.
            if (msg.what == 1) {
                String ratioStr = (String) msg.obj;
                if (!TextUtils.isEmpty(ratioStr)) {
                    int ratio;
                    try {
                        ratio = Integer.parseInt(ratioStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Same inclusive 35 to 100 bounds as the calculate check. This path only
                    // warns; it does not clear or change the field.
                    if (ratio < 35 || ratio > 100) {
                        Toast.makeText(context, "请输入首付比例35%到100%之间", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ba_plus_comm_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the CompositeDisposable handed to the model, and cancels the Timer so a
        // scheduled ratio check no longer fires after the screen is gone.
        disposables.dispose();
        if (debounceTimer != null) {
            debounceTimer.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Intent intent = getIntent();
        // Any extra may be absent. A null equipmentId counts as no id, and a null price is
        // replaced from the field on calculate.
        price = intent.getStringExtra("money");
        mobile = intent.getStringExtra("mobile");
        equipmentId = intent.getStringExtra("equipmentId");
        priceInput = findViewById(R.id.cacutePriceInput);
        downPaymentRatioInput = findViewById(R.id.downPaymentRatioInput);
        ratio35Tab = findViewById(R.id.ratio35Tab);
        ratio40Tab = findViewById(R.id.ratio40Tab);
        AppUtils.applyFont(BaCommentActivity.this,(TextView) findViewById(R.id.downPaymentRatioTitle));
        ratio45Tab = findViewById(R.id.ratio45Tab);
        loanTerm1Tab = findViewById(R.id.loanTerm1Tab);
        loanTerm2Tab = findViewById(R.id.loanTerm2Tab);
        loanTerm3Tab = findViewById(R.id.loanTerm3Tab);
        calculateButton = findViewById(R.id.calculateButton);
        backContainer = findViewById(R.id.backContainer);
        loanTermLayout = findViewById(R.id.loanTermLayout);
        downPaymentLayout = findViewById(R.id.downPaymentLayout);
        hintView = findViewById(R.id.textTipsView);
        resultList = findViewById(R.id.resultList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Nested scrolling is turned off so the result list scrolls with its parent instead of on
        // its own.
        resultList.setNestedScrollingEnabled(false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(manager);
        // Created before the click listeners are registered, because the calculate branch passes
        // it to the model.
        disposables = new CompositeDisposable();
        calculateButton.setOnClickListener(this);
        ratio35Tab.setOnClickListener(this);
        ratio40Tab.setOnClickListener(this);
        ratio45Tab.setOnClickListener(this);
        loanTerm1Tab.setOnClickListener(this);
        loanTerm2Tab.setOnClickListener(this);
        loanTerm3Tab.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        // Created here on the main thread so its messages are handled there.
        handler = new RatioCheckHandler(this);
        adapter = new CacuAdapter(this, results);
        resultList.setAdapter(adapter);
        TextView resultTitle = findViewById(R.id.resultTitle);
        resultLayout = findViewById(R.id.resultLayout);
        // With an id, the term and ratio choices are hidden and the hint view keeps its layout
        // visibility. Without one, both choices show and the hint is hidden.
        if (!TextUtils.isEmpty(equipmentId)) {//有设备ID
            loanTermLayout.setVisibility(View.GONE);
            downPaymentLayout.setVisibility(View.GONE);
        } else {//无设备ID
            loanTermLayout.setVisibility(View.VISIBLE);
            downPaymentLayout.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.GONE);
        }
        downPaymentRatioInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke cancels the previous pending check, so only the check scheduled
                // after the last edit survives. Typing "4" then "0" within a second cancels the
                // first timer, and a single check runs one second after the "0".
                if (debounceTimer != null) {
                    debounceTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field schedules nothing, so clearing the ratio never triggers a toast.
                if (editable.length() >= 1) {
                    // 输入停止1秒后再校验首付比例
                    debounceTimer = new Timer();
                    debounceTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            // editable is the live buffer and is read only when the task runs a
                            // second later, so the check sees the text at that moment, not at
                            // scheduling time.
                            message.obj = editable.toString();
                            handler.sendMessage(message);
                        }
                    }, 1000);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backContainer://
                finish();
                break;
            case R.id.ratio35Tab://
                // setText fires the TextWatcher, so tapping a tab also schedules the one-second
                // check. Selection 2 puts the cursor after the two digits.
                downPaymentRatioInput.setText("35");
                downPaymentRatioInput.setSelection(2);
                // Resets all three tabs before highlighting the tapped one. In the reverse order,
                // the reset would undo the highlight.
                resetRatioTabs();
                ratio35Tab.setTextColor(getResources().getColor(R.color.white));
                ratio35Tab.setBackgroundResource(R.drawable.cacute_btn_bg);
                break;
            case R.id.ratio40Tab://
                downPaymentRatioInput.setText("40");
                downPaymentRatioInput.setSelection(2);
                resetRatioTabs();
                ratio40Tab.setTextColor(getResources().getColor(R.color.white));
                ratio40Tab.setBackgroundResource(R.drawable.cacute_btn_bg);
                break;
            case R.id.ratio45Tab://
                downPaymentRatioInput.setText("45");
                downPaymentRatioInput.setSelection(2);
                resetRatioTabs();
                ratio45Tab.setTextColor(getResources().getColor(R.color.white));
                ratio45Tab.setBackgroundResource(R.drawable.cacute_btn_bg);
                break;

            case R.id.loanTerm1Tab://
                // The term tabs restyle one another inline rather than through a helper. The
                // tapped tab gets the selected background and white text, and the other two go
                // back to main_color.
                loanTerm = "1";
                loanTerm2Tab.setBackgroundResource(R.drawable.bg_edit_bg);
                loanTerm2Tab.setTextColor(getResources().getColor(R.color.main_color));
                loanTerm3Tab.setBackgroundResource(R.drawable.bg_edit_bg);
                loanTerm3Tab.setTextColor(getResources().getColor(R.color.main_color));
                loanTerm1Tab.setBackgroundResource(R.drawable.cacute_btn_bg);
                loanTerm1Tab.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.loanTerm2Tab://
                loanTerm = "2";
                loanTerm1Tab.setBackgroundResource(R.drawable.bg_edit_bg);
                loanTerm1Tab.setTextColor(getResources().getColor(R.color.main_color));
                loanTerm2Tab.setBackgroundResource(R.drawable.cacute_btn_bg);
                loanTerm2Tab.setTextColor(getResources().getColor(R.color.white));
                loanTerm3Tab.setBackgroundResource(R.drawable.bg_edit_bg);
                loanTerm3Tab.setTextColor(getResources().getColor(R.color.main_color));

                break;
            case R.id.loanTerm3Tab://
                loanTerm = "3";
                loanTerm1Tab.setBackgroundResource(R.drawable.bg_edit_bg);
                loanTerm1Tab.setTextColor(getResources().getColor(R.color.main_color));
                loanTerm2Tab.setBackgroundResource(R.drawable.bg_edit_bg);
                loanTerm2Tab.setTextColor(getResources().getColor(R.color.main_color));
                loanTerm3Tab.setBackgroundResource(R.drawable.cacute_btn_bg);
                loanTerm3Tab.setTextColor(getResources().getColor(R.color.white));

                break;
            case R.id.calculateButton://
                //没有设备ID时使用输入的设备报价
                if (TextUtils.isEmpty(equipmentId)) {
                    price = priceInput.getText().toString();
                    if (TextUtils.isEmpty(price)) {
                        AppUtils.showToast("请输入设备报价");
                        return;
                    }
                }
                String ratioStr = downPaymentRatioInput.getText().toString();
                if (TextUtils.isEmpty(ratioStr)) {
                    AppUtils.showToast("请输入首付比例");
                    return;
                }
                // Starting at 0 lets unparsable text fall through to the range check and be
                // rejected. For example, "3a" leaves ratio at 0, fails the check and shows the
                // toast.
                int ratio = 0;
                // Text too long for an int, such as "99999999999", counts as out of range.
                try {
                    ratio = Integer.parseInt(ratioStr);
                } catch (NumberFormatException e) {
                }
                // Bounds are inclusive: 35 and 100 pass, 34 and 101 fail.
                if (ratio < 35 || ratio > 100) {
                    Toast.makeText(this, "请输入首付比例35%到100%之间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(loanTerm)) {//未选择贷款期限
                    AppUtils.showToast("请选择贷款年限");
                    return;
                }
                // Arguments are positional, in the order BaPlusCommModel.getData indexes them:
                // term, price, ratio text, equipment id, mobile. Reordering them swaps request
                // fields without any error. The ratio goes out unparsed, so "040" passes the check
                // as 40 but is sent as "040".
                new BaPlusCommModel(disposables, new BaseObserver() {
                    @Override
                    public void _onError(Throwable e, int type, String msg) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        /*
                         * carMoney 总价
                         * downPayment 首付金额
                         * downPaymentInterestTotal 首付贷款合计
                         * gpsMoney GPS费用
                         * loansMoney 贷款金额
                         * marginMoney 保证金
                         * monthlyRepay 月供
                         * monthlyTimeLimit 还款期限
                         * premiumMoney 保险金额
                         * vehiclePaymentAmount 车款合计
                         */
                        resultLayout.setVisibility(View.VISIBLE);
                        // Expects a BaseBean whose data is a CacuListBean. Another shape throws
                        // ClassCastException, and null data throws NullPointerException at the
                        // first getter.
                        CacuListBean cacuBean = (CacuListBean) ((BaseBean) response).getData();
                        // Cleared first so a repeated calculation replaces the rows instead of
                        // appending to them.
                        results.clear();
                        CacuBean row;
                        // Each row is added only when its value is present, so the row count
                        // depends on the response. The order of these blocks is the display order.
                        if (!TextUtils.isEmpty(cacuBean.getCarMoney())) {
                            row = new CacuBean("总价", cacuBean.getCarMoney());
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getDownPayment())) {
                            row = new CacuBean("首付金额", cacuBean.getDownPayment());
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getLoansMoney())) {
                            row = new CacuBean("贷款金额", cacuBean.getLoansMoney());
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getPremiumMoney())) {
                            row = new CacuBean("保险金额", cacuBean.getPremiumMoney());
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getGpsMoney())) {
                            row = new CacuBean("GPS费用", cacuBean.getGpsMoney());
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getMarginMoney())) {
                            row = new CacuBean("保证金", cacuBean.getMarginMoney());
                            results.add(row);
                        }
                        // 0 means no term and hides the row. Any other value is shown as text, so
                        // 12 becomes "12".
                        if (cacuBean.getMonthlyTimeLimit() != 0) {
                            row = new CacuBean("还款期限", cacuBean.getMonthlyTimeLimit() + "");
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getMonthlyRepay())) {
                            row = new CacuBean("月供", cacuBean.getMonthlyRepay());
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getDownPaymentInterestTotal())) {
                            row = new CacuBean("首付贷款合计", cacuBean.getDownPaymentInterestTotal());
                            results.add(row);
                        }
                        if (!TextUtils.isEmpty(cacuBean.getVehiclePaymentAmount())) {
                            row = new CacuBean("车款合计", cacuBean.getVehiclePaymentAmount());
                            results.add(row);
                        }
                        // Full refresh, because the list was rebuilt in place and item positions
                        // no longer match.
                        adapter.notifyDataSetChanged();

                    }
                }, loanTerm, price, ratioStr, equipmentId, mobile);

                break;
        }
    }

    /**
     * 重置ratio的tab栏
     */
    public void resetRatioTabs() {
        // Returns all three ratio tabs to the unselected background and main_color text, so the
        // caller can then highlight exactly one.
        ratio45Tab.setBackgroundResource(R.drawable.bg_edit_bg);
        ratio40Tab.setBackgroundResource(R.drawable.bg_edit_bg);
        ratio35Tab.setBackgroundResource(R.drawable.bg_edit_bg);
        ratio45Tab.setTextColor(getResources().getColor(R.color.main_color));
        ratio40Tab.setTextColor(getResources().getColor(R.color.main_color));
        ratio35Tab.setTextColor(getResources().getColor(R.color.main_color));
    }
}
