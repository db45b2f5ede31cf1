/*
 * Lets the user drill down through areas one level at a time while collecting the chosen names and
 * ids. onCreate sets up the list and issues a CityModel request with an empty key. Each row tap
 * requests the children of the tapped area's id through a new CityModel and AreaObserver. All
 * requests share one CompositeDisposable, which onDestroy disposes.
 */
package com.solneza.daxiangapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.bean.AreaBean;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.model.CityModel;

import common.util.AppUtils;
import app.adapter.AreaAdapter;
import app.callback.PositionListener;
import app.detail.AreaObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域
 */
public class AreaActivity extends BaseActivity {

    public TextView titleText;
    public FrameLayout backLayout;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        titleText = (TextView) findViewById(R.id.areaTitle);
        titleText.setText("帮找车");
        backLayout = (FrameLayout) findViewById(R.id.backLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCourse);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.VERTICAL);
        // Created before the first CityModel, which receives it; creating it later would hand the
        // model a null container.
        disposables = new CompositeDisposable();
        AppUtils.applyFont(this, (TextView) findViewById(R.id.titleText));
        new CityModel(disposables, new AreaObserver(this), "");
        adapter = new AreaAdapter(this, areas);
        recyclerView.setAdapter(adapter);
        //点击事件
        adapter.listener = new PositionListener() {
            @Override
            public void onPositionClick(int position) {
                // Taps are ignored unless result holds a non-empty list. The position indexes that
                // list, and the local areas here shadows the field of the same name.
                if (result.getData() != null && result.getData().size() > 0) {
                    List<AreaBean> areas = result.getData();
                    // Each tap appends a separator, so picking A (id 1) then B (id 12) gives
                    // selectedNames A-B- and selectedIds 1,12, with a trailing separator in both.
                    selectedNames = selectedNames + areas.get(position).getName() + "-";
                    selectedIds = selectedIds + areas.get(position).getId() + ",";
                    new CityModel(disposables, new AreaObserver(AreaActivity.this), areas.get(position).getId() + "");
                }
            }
        };
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the container that every CityModel here was given.
        disposables.dispose();
    }


    public CompositeDisposable disposables;
    //适配器
    public AreaAdapter adapter;
    //请求回来数据
    public BaseBean<List<AreaBean>> result;
    //数据列表
    public List<AreaBean> areas = new ArrayList<>();
    //所选择的区域
    public String selectedNames = "";
    public String selectedIds = "";

}
