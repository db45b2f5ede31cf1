/*
 * Lets the user select equipment highlight tags and returns the chosen ones to the caller.
 * onCreate runs initView, then requests the tag list through FindPointModel; the tags arrive in
 * onPointsLoaded, which pre-selects those whose ids appear in the "tagid" extra. Row clicks flip
 * each tag's selection flag, and confirm returns every selected tag as a SellPointBean list with
 * result code 40, or shows a message when none is selected. The brand, model and address callbacks
 * of PublishInfoView do nothing here.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.bean.AddressesBean;
import com.solneza.daxiangapp.bean.BrandListBean;
import com.solneza.daxiangapp.bean.EquModelBean;
import com.solneza.daxiangapp.bean.FindPointBean;
import com.solneza.daxiangapp.bean.SellPointBean;
import com.solneza.daxiangapp.model.FindPointModel;

import app.adapter.FindPointAdapter;
import app.callback.ItemClickListener;
import app.core.main.detail.publish.PublishInfoView;
import app.core.main.detail.publish.presenter.FindPointObserver;
import app.core.main.detail.publish.presenter.PointPresenter;
import app.util.PrefsManager;
import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FindPointActivity extends BaseActivity implements PublishInfoView, View.OnClickListener, ItemClickListener {
    public FindPointAdapter adapter;
    public FrameLayout backLayout;
    public Button confirmButton;
    public PointPresenter presenter;
    /**
     * Backs the adapter; the selection lives in each item's isstate flag, not in a separate set.
     */
    public List<FindPointBean.DataBean> pointList = new ArrayList();
    public RecyclerView recyclerView;
    /**
     * Comma-separated ids selected earlier, from the "tagid" extra; may be null, in which case
     * nothing is pre-selected.
     */
    public String tagId;
    public TextView titleView;
    public String token;

    @Override
    public void onBrandsLoaded(List<BrandListBean.DataBean> list) {
    }

    @Override
    public void onModelsLoaded(List<EquModelBean.DataBean> list) {
    }

    @Override
    public void onAddressesLoaded(List<AddressesBean.DataBean> list) {
    }

    @Override
    public void onPointsLoaded(List<FindPointBean.DataBean> resPoints) {
        // Appends to whatever the list already holds, then checks every item against tagId.
        this.pointList.addAll(resPoints);
        for (FindPointBean.DataBean db : this.pointList) {
            // Wrapping in commas matches whole ids only: with tagId "3,12," id 12 matches ",12,"
            // but id 2 does not; the last id matches only if tagId ends with a comma.
            if (!TextUtils.isEmpty(this.tagId) && ("," + this.tagId).contains("," + db.getId() + ",")) {
                // Only sets flags; an item not named in tagId keeps whatever state it already has.
                db.setIsstate(true);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_point;
    }

    @Override
    public void initView() {
        super.initView();
        this.recyclerView = findViewById(R.id.pointRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new FindPointAdapter(this, this.pointList);
        this.adapter.itemClickListener = this;
        this.recyclerView.setAdapter(this.adapter);
        // Read here because onCreate sends it with the tag request right after initView.
        this.token = PrefsManager.getInstance().prefs.getString("token", "");
        this.tagId = getIntent().getStringExtra("tagid");
        this.confirmButton = findViewById(R.id.confirm_btn);
        this.confirmButton.setOnClickListener(this);
        this.backLayout = findViewById(R.id.back_layout);
        this.backLayout.setOnClickListener(this);
        this.titleView = findViewById(R.id.title);
        this.titleView.setText("设备亮点");
        this.presenter = new PointPresenter();
        AppUtils.initTopView(this, (TextView) findViewById(R.id.top_view));
        // Bound before onCreate starts the request, so the loaded tags have a view to reach.
        this.presenter.bindView(this);
        findViewById(R.id.right_text).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        // Runs after initView, which must have created the presenter and read the token first.
        new FindPointModel(this.presenter.disposables, new FindPointObserver(this.presenter), this.token);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Flips the clicked tag, then redraws the whole list to show the new state.
        FindPointBean.DataBean point = this.pointList.get(position);
        if (point.isIsstate()) {
            point.setIsstate(false);
        } else {
            point.setIsstate(true);
        }
        this.adapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        int id = v.getId();
        // Clicks on other views than confirm and back are ignored.
        if (id != R.id.confirm_btn) {
            if (id == R.id.back_layout) {
                finish();
            }
            return;
        }
        List<SellPointBean> points = new ArrayList<>();
        for (FindPointBean.DataBean db : this.pointList) {
            if (db.isIsstate()) {
                // The tag's id is stored as a string next to its name.
                points.add(new SellPointBean(db.getTagName(), db.getId() + ""));
            }
        }
        if (points.size() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The list is cast to ArrayList so it can go into the Bundle as a Serializable under
            // "list".
            bundle.putSerializable("list", (ArrayList) points);
            intent.putExtras(bundle);
            // Result code 40 marks a confirmed selection for the caller.
            setResult(40, intent);
            finish();
            return;
        }
        AppUtils.showToast("请选择设备亮点");
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(msg);
    }
}
