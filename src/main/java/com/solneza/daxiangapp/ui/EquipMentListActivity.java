/*
 * Shows a paged list of the user's equipment for the list type passed as the "title" extra, loaded
 * in two chained requests: EquipModel fetches one page of equipment entries, then EquipMentModel
 * fetches the display records for those entries' ids. pageIndex is the shared paging state:
 * pull-to-refresh resets it to 1, load-more increments it, and endFailedPage steps it back after a
 * failed later page. onActivityResult removes an item that was unfavourited on another screen and
 * marks refreshMain, which both back paths return with result code 4. Every request registers with
 * one CompositeDisposable that onDestroy clears.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.BaseBean;
import com.solneza.daxiangapp.bean.EquipBean;
import com.solneza.daxiangapp.bean.EquipListBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.EquipMentModel;
import com.solneza.daxiangapp.model.EquipModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.adapter.SearchAdapter;
import com.solneza.daxiangapp.login.LoginManager;
import app.util.PrefsManager;
import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EquipMentListActivity extends BaseActivity implements View.OnClickListener {
    public SearchAdapter adapter;
    public FrameLayout backLayout;
    /**
     * Passed to every model so that onDestroy can dispose all pending requests at once.
     */
    public CompositeDisposable disposables;
    /**
     * Backs the adapter; page 1 replaces its contents and later pages are appended.
     */
    public List<SearchBean.DatesBean> dataList = new ArrayList();
    /**
     * Tells the caller whether its own screen should reload; set in onActivityResult and returned
     * as "ismainrefresh".
     */
    public boolean refreshMain = false;
    /**
     * Read from the "title" extra with default 0; 1 and 2 pick their own titles, any other value
     * the third title, and the same value sets the adapter type and the first request argument.
     */
    public int listType;
    /**
     * One-based page number, read again when each response arrives.
     */
    public int pageIndex = 1;
    public RecyclerView recyclerView;
    public TextView rightTextView;
    public SmartRefreshLayout refreshLayout;
    public String token;
    public TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_equipment_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Read before the adapter is built, because the adapter's type is set from it.
        this.listType = getIntent().getIntExtra("title", 0);
        this.token = PrefsManager.getInstance().prefs.getString("token", "");
        this.titleView = (TextView) findViewById(R.id.title);
        this.rightTextView = (TextView) findViewById(R.id.menu_text);
        this.backLayout = (FrameLayout) findViewById(R.id.back_layout);
        this.disposables = new CompositeDisposable();
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new SearchAdapter(this.dataList, this);
        this.adapter.type = this.listType;
        this.recyclerView.setAdapter(this.adapter);
        AppUtils.initTopView(this, (TextView) findViewById(R.id.top_view));
        if (this.listType == 1) {
            this.titleView.setText("浏览记录");
        } else if (this.listType == 2) {
            this.titleView.setText("我的收藏");
        } else {
            this.titleView.setText("询价记录");
        }
        this.backLayout.setOnClickListener(this);
        this.rightTextView.setVisibility(View.GONE);
        // Refresh asks for page 1 again; load-more asks for the next page, and a failure takes the
        // increment back through endFailedPage.
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                EquipMentListActivity.this.pageIndex = 1;
                EquipMentListActivity.this.loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                EquipMentListActivity.this.pageIndex++;
                EquipMentListActivity.this.loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        // The first request takes the list type, page number, page size "10" and token, all as
        // strings.
        new EquipModel(this.disposables, new BaseObserver() {
            public void onSuccess(Object result) {
                BaseBean baseBean = (BaseBean) result;
                // Code 0 carries data, 401 ends the spinner and opens login, and any other code
                // ends the spinner and shows the server message.
                if (baseBean.getCode() == 0) {
                    List<EquipBean> equipment = ((EquipListBean) baseBean.getData()).getDatas();
                    // An empty page 1 stops the refresh spinner and empties the list. An empty
                    // later page only stops the load-more spinner.
                    if (equipment == null || equipment.size() <= 0) {
                        if (EquipMentListActivity.this.pageIndex == 1) {
                            EquipMentListActivity.this.refreshLayout.finishRefresh();
                            EquipMentListActivity.this.dataList.clear();
                            EquipMentListActivity.this.adapter.notifyDataSetChanged();
                        } else {
                            EquipMentListActivity.this.refreshLayout.finishLoadMore();
                        }
                    } else {
                        // Each id is followed by a comma, e.g. ids 12 and 15 give "12,15,", which
                        // goes out as the "id.in" filter.
                        String equIds = "";
                        for (EquipBean equipBean : equipment) {
                            equIds = SpanUtils.startBuilder(equIds).append(equipBean.getEquipmentId()).append(",").toString();
                        }
                        // The second request fetches the display records for those ids; the branch
                        // below decides, by pageIndex at response time, whether they replace or
                        // extend dataList.
                        new EquipMentModel(EquipMentListActivity.this.disposables, new BaseObserver() {
                            public void onSuccess(Object result) {
                                SearchBean searchResult = (SearchBean) result;
                                if (EquipMentListActivity.this.pageIndex == 1) {
                                    EquipMentListActivity.this.refreshLayout.finishRefresh();
                                    EquipMentListActivity.this.dataList.clear();
                                    EquipMentListActivity.this.dataList.addAll(searchResult.getDatas());
                                } else {
                                    EquipMentListActivity.this.refreshLayout.finishLoadMore();
                                    EquipMentListActivity.this.dataList.addAll(searchResult.getDatas());
                                }
                                EquipMentListActivity.this.adapter.notifyDataSetChanged();
                            }

                            public void _onError(Throwable e, int status, String error) {
                                Log.e("eeeeeeeeeeeeeeeeeee", e.toString());
                                // A failure of the second request ends the page the same way as a
                                // failure of the first.
                                EquipMentListActivity.this.endFailedPage();
                            }
                        }, SpanUtils.hashMapOf("id.in", equIds, "pageSize", "10"));
                    }
                } else if (baseBean.getCode() == 401) {
                    EquipMentListActivity.this.endFailedPage();
                    LoginManager.getInstance().toLogin();
                } else {
                    EquipMentListActivity.this.endFailedPage();
                    AppUtils.showToast(baseBean.getMsg());
                }
            }

            public void _onError(Throwable e, int status, String error) {
                Log.e("eeeeeeeeeeeeeeeeeee", e.toString());
                EquipMentListActivity.this.endFailedPage();
            }
        }, this.listType + "", this.pageIndex + "", "10", this.token);
    }

    /** A failed page stops its spinner, and a failed later page is asked for again. */
    private void endFailedPage() {
        // Example: load-more raised pageIndex from 2 to 3 and failed, so it returns to 2 and the
        // next load-more requests page 3 again.
        if (this.pageIndex == 1) {
            this.refreshLayout.finishRefresh();
        } else {
            this.refreshLayout.finishLoadMore();
            this.pageIndex--;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a favourites list (type 2) coming back from request 2 with result 3 can remove a
        // row; every other result just marks refreshMain.
        if (this.listType != 2 || requestCode != 2 || resultCode != 3) {
            this.refreshMain = true;
            return;
        }
        String equipId = data.getStringExtra("equipmentid");
        int type = data.getIntExtra("typetitle", 0);
        Iterator<SearchBean.DatesBean> it = this.dataList.iterator();
        while (true) {
            if (it.hasNext()) {
                SearchBean.DatesBean bean = it.next();
                // Removes the row whose id matches, only when the returned typetitle is 2 and
                // collectstatus is 0; the loop ends right after the removal, because continuing to
                // iterate after removing from the list would throw
                // ConcurrentModificationException.
                if (bean.getId().equals(equipId) && type == 2 && data.getIntExtra("collectstatus", 0) == 0) {
                    this.dataList.remove(bean);
                    this.refreshMain = true;
                    break;
                }
            } else {
                break;
            }
        }
        // Runs whether or not a row was removed; when no row matches, refreshMain is left as it
        // was.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription the models added, so late responses do not touch this
        // finished screen.
        this.disposables.clear();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // super.onBackPressed is not called, so the result is set and finish is called here, the
        // same way as the back button in onClick.
        intent.putExtra("ismainrefresh", this.refreshMain);
        setResult(4, intent);
        finish();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.back_layout) {
            Intent intent = new Intent();
            intent.putExtra("ismainrefresh", this.refreshMain);
            setResult(4, intent);
            finish();
        }
    }
}
