/*
 * Shows a loan cost breakdown for one purchase option. The screen reads five values passed in its
 * intent, shows a header built from the down payment and loan term, and passes all five to
 * BaPlusCommModel with an observer. On success the observer rebuilds the shared items list that
 * CacuAdapter renders, one labelled row per filled-in field, and then reveals the tip text. The
 * CompositeDisposable created in onCreate is handed to the model and disposed in onDestroy.
 */
package com.solneza.daxiangapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.CacuBean;
import com.solneza.daxiangapp.bean.CacuListBean;
import com.solneza.daxiangapp.model.BaPlusCommModel;

import common.util.AppUtils;
import app.display.ui.adapter.CacuAdapter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class BaPlusListActivity extends BaseActivity {

    /**
     * Views are looked up in onCreate, after setContentView, so they are null before that call.
     */
    public TextView downPaymentText;
    public RecyclerView recyclerView;
    public TextView tipText;
    public CompositeDisposable disposables;
    /**
     * The five intent strings are read once in onCreate and forwarded unchanged to the model.
     */
    public String mobile;
    public String equipmentId;
    public String money;
    public String downPayment;
    public String loanTerm;
    public CacuAdapter adapter;
    /**
     * The adapter and the success callback share this list, so the callback changes the rows the
     * adapter shows in place.
     */
    public List<CacuBean> items = new ArrayList<>();
    public FrameLayout backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        downPaymentText = findViewById(R.id.tv_down_payment);
        recyclerView = findViewById(R.id.recyclerView);
        tipText = findViewById(R.id.tv_tip);

        disposables = new CompositeDisposable();

        mobile = getIntent().getStringExtra("mobile");
        equipmentId = getIntent().getStringExtra("equipmentId");
        money = getIntent().getStringExtra("money");
        downPayment = getIntent().getStringExtra("downPayment");
        loanTerm = getIntent().getStringExtra("loanTerm");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaPlusListActivity.this);
        // The list does not take part in nested scrolling with an enclosing scroll parent.
        recyclerView.setNestedScrollingEnabled(false);
        AppUtils.applyFont(this, (TextView) findViewById(R.id.tv_ba_plus_title));
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only "1" selects 一. Every other value, including "2", selects 二. loanTerm must be
        // present because equals is called on it.
        String number = "一";
        if (loanTerm.equals("1")) {
            number = "一";
        } else {
            number = "二";
        }
        // For example, downPayment "30" with loanTerm "1" gives 首付30%一年期.
        downPaymentText.setText("首付" + downPayment + "%" + number + "年期");

        adapter = new CacuAdapter(BaPlusListActivity.this, items);
        recyclerView.setAdapter(adapter);
        backButton = findViewById(R.id.fl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The model gets the shared composite, so its work can be cancelled in onDestroy. Results
        // come back through this observer.
        new BaPlusCommModel(disposables, new BaseObserver() {
            @Override
            public void _onError(Throwable exception, int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(Object result) {
                // The result is cast unchecked, so the model must deliver a BaseBean wrapping a
                // CacuListBean.
                BaseBean<CacuListBean> cacuListBeanBaseBean = (BaseBean<CacuListBean>) result;
                CacuListBean cacuListBean = cacuListBeanBaseBean.getData();
                // Clearing first keeps a repeated success call from appending duplicate rows.
                items.clear();
                // Each field becomes a row only when it is non-empty, so the list can have
                // anywhere from zero to eleven rows. Rows always appear in this fixed order.
                if (!TextUtils.isEmpty(cacuListBean.getCarMoney())) {
                    CacuBean cacuBean = new CacuBean("总价",
                            cacuListBean.getCarMoney()
                    );
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getDownPayment())) {
                    CacuBean cacuBean = new CacuBean("首付",
                            cacuListBean.getDownPayment()
                    );
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getLoansMoney())) {
                    CacuBean cacuBean = new CacuBean("贷款",
                            cacuListBean.getLoansMoney()
                    );
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getPremiumMoney())) {
                    CacuBean cacuBean = new CacuBean("保险金额",
                            cacuListBean.getPremiumMoney()
                    );
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getServiceMoney())) {
                    CacuBean cacuBean = new CacuBean("评估检测费", cacuListBean.getServiceMoney());
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getGpsMoney())) {
                    CacuBean cacuBean = new CacuBean("GPS费用", cacuListBean.getGpsMoney());
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getMarginMoney())) {
                    CacuBean cacuBean = new CacuBean("保证金", cacuListBean.getMarginMoney());
                    items.add(cacuBean);
                }
                // This field is numeric, so zero is the skip value instead of an empty string. A
                // value of 12 becomes the text "12".
                if (cacuListBean.getMonthlyTimeLimit() != 0) {
                    CacuBean cacuBean = new CacuBean("还款期限", "" + cacuListBean.getMonthlyTimeLimit());
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getMonthlyRepay())) {
                    CacuBean cacuBean = new CacuBean("月供", cacuListBean.getMonthlyRepay());
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getInterestTotal())) {
                    CacuBean cacuBean = new CacuBean("利息合计", cacuListBean.getInterestTotal());
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getDownPaymentInterestTotal())) {
                    CacuBean cacuBean = new CacuBean("首付贷款合计", cacuListBean.getDownPaymentInterestTotal());
                    items.add(cacuBean);
                }
                if (!TextUtils.isEmpty(cacuListBean.getVehiclePaymentAmount())) {
                    CacuBean cacuBean = new CacuBean("车款合计", cacuListBean.getVehiclePaymentAmount());
                    items.add(cacuBean);
                }
                // The list is changed in place, so the adapter must be told to redraw all rows.
                adapter.notifyDataSetChanged();
                // The tip appears only after a successful load.
                tipText.setVisibility(View.VISIBLE);
            }
        }, loanTerm, money, downPayment, equipmentId, mobile);
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout inflated by setContentView in onCreate.
        return R.layout.activity_ba_plus_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the composite cancels whatever the model registered in it, so the callback is
        // not run after the screen is gone.
        disposables.dispose();
    }
}
