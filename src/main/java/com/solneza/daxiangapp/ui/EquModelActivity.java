/*
 * Runs a three-step picker on one screen: each tap refills the list, and the chosen ids and names
 * build up until the third tap ends the activity with a result. Each step starts a model with a
 * fresh ListObserver, which routes the reply by class to an on...Loaded method that rebuilds the
 * lists through show. The year mode fills its list locally and ends on the first tap.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.AddressesBean;
import com.solneza.daxiangapp.bean.BrandListBean;
import com.solneza.daxiangapp.bean.EquModelBean;
import com.solneza.daxiangapp.bean.FindPointBean;
import com.solneza.daxiangapp.model.AddressListModel;
import com.solneza.daxiangapp.model.BrandListModel;
import com.solneza.daxiangapp.model.CategoryModel;
import com.solneza.daxiangapp.model.EquModel;

import app.adapter.TextListAdapter;
import app.core.main.detail.publish.PublishInfoView;
import common.util.AppUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks one field of the listing form, by the extra type: 1 the machine type, brand and model
 * (result 10), 2 the province, city and district (result 20), 3 the year made (result 30).
 */
public class EquModelActivity extends BaseActivity implements PublishInfoView {
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Parallel lists: index i of names matches index i of ids, and the adapter shows names
     * directly, so both must be replaced together.
     */
    public List<String> names = new ArrayList<>();
    public List<String> ids = new ArrayList<>();
    public TextListAdapter adapter;
    /** Ids and names picked so far, each followed by its separator. */
    public String pickedIds = "";
    public String pickedNames = "";
    /**
     * Number of picks made; it reaches 3 on the pick that ends the activity.
     */
    public int level;
    /**
     * Id from the first pick, kept because the brand request sends it again.
     */
    public String categoryId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_equ_model;
    }

    @Override
    public void init() {
        findViewById(R.id.back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.list);
        // The adapter holds this same names list, so show refills it in place.
        adapter = new TextListAdapter(this, names);
        adapter.itemListener = this::onPicked;
        list.setAdapter(adapter);
        int type = getIntent().getIntExtra("type", 1);
        TextView title = findViewById(R.id.title);
        if (type == 1) {
            title.setText("品牌型号");
            new EquModel(disposables, new ListObserver());
        } else if (type == 2) {
            title.setText("停放地址");
            new AddressListModel(disposables, new ListObserver(), "");
        } else {
            title.setText("出厂时间");
            // If the year is Y, the entries run from Y down to Y-29; ids stay empty, which is fine
            // because onPicked never reads them for type 3.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 0; i < 30; i++) {
                names.add((year - i) + "年");
            }
        }
    }

    public void onPicked(int position) {
        int type = getIntent().getIntExtra("type", 1);
        if (type == 3) {
            finishWith(30, new Intent().putExtra("result", names.get(position)));
            return;
        }
        // Counted before the check, so the third pick sees level 3.
        level++;
        pickedIds += ids.get(position) + ",";
        pickedNames += names.get(position) + (type == 1 ? " " : "-");
        if (level == 3) {
            // Example for type 1 with ids 7, 15 and 42: pickedIds is "7,15,42," and substring
            // drops the last comma, giving branids "7,15,42"; the space-joined names are trimmed
            // of their trailing space.
            finishWith(type == 1 ? 10 : 20, type == 1
                    ? new Intent().putExtra("branids", pickedIds.substring(0, pickedIds.length() - 1)).putExtra("result", pickedNames.trim())
                    : new Intent().putExtra("cityids", pickedIds.substring(0, pickedIds.length() - 1)).putExtra("result", pickedNames));
        } else if (type == 1 && level == 1) {
            categoryId = ids.get(position);
            // The id is stored before the request so the brand step can send it too.
            new CategoryModel(disposables, new ListObserver(), categoryId);
        } else if (type == 1) {
            // Second step of type 1: the brand request gets both the first step's category and
            // this pick's id.
            new BrandListModel(disposables, new ListObserver(), categoryId, ids.get(position));
        } else {
            // The address request is sent the picked id, where init sent an empty string for the
            // first level.
            new AddressListModel(disposables, new ListObserver(), ids.get(position));
        }
    }

    public void finishWith(int resultCode, Intent data) {
        // setResult comes before finish so the caller receives this code and data.
        setResult(resultCode, data);
        finish();
    }

    public void show(List<String> newIds, List<String> newNames) {
        ids.clear();
        ids.addAll(newIds);
        names.clear();
        names.addAll(newNames);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies id and name from each entry in order, so positions line up for onPicked.
     */
    @Override
    public void onBrandsLoaded(List<BrandListBean.DataBean> list) {
        List<String> newIds = new ArrayList<>();
        List<String> newNames = new ArrayList<>();
        for (BrandListBean.DataBean item : list) {
            newIds.add(item.getId());
            newNames.add(item.getName());
        }
        show(newIds, newNames);
    }

    @Override
    public void onModelsLoaded(List<EquModelBean.DataBean> list) {
        List<String> newIds = new ArrayList<>();
        List<String> newNames = new ArrayList<>();
        for (EquModelBean.DataBean item : list) {
            newIds.add(item.getId());
            newNames.add(item.getName());
        }
        show(newIds, newNames);
    }

    @Override
    public void onAddressesLoaded(List<AddressesBean.DataBean> list) {
        List<String> newIds = new ArrayList<>();
        List<String> newNames = new ArrayList<>();
        for (AddressesBean.DataBean item : list) {
            newIds.add(item.getId());
            newNames.add(item.getName());
        }
        show(newIds, newNames);
    }

    @Override
    public void onPointsLoaded(List<FindPointBean.DataBean> list) {
    }

    @Override
    public void showToast(String msg) {
        AppUtils.showToast(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dispose rather than clear, so a reply arriving after the screen is gone is dropped and
        // any later add is disposed at once.
        disposables.dispose();
    }

    /**
     * Hands each level's list to the view that fits its reply.
     */
    public class ListObserver extends BaseObserver {
        /**
         * Routes by the reply's runtime class; any reply that is neither EquModelBean nor
         * BrandListBean is cast to AddressesBean.
         */
        @Override
        public void onSuccess(Object reply) {
            if (reply instanceof EquModelBean) {
                onModelsLoaded(((EquModelBean) reply).getData());
            } else if (reply instanceof BrandListBean) {
                onBrandsLoaded(((BrandListBean) reply).getData());
            } else {
                onAddressesLoaded(((AddressesBean) reply).getData());
            }
        }

        @Override
        public void _onError(Throwable e, int code, String msg) {
        }
    }
}
