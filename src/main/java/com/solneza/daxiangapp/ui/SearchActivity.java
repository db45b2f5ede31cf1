/*
 * Search screen: a text input, up to fifteen saved history terms and ten fixed hot-search terms,
 * each list shown in a wrapping Flexbox grid. Submitting a term stores it in history and in
 * "search_content" in shared prefs, returns it to the caller as result code 1 with a "content"
 * extra, and closes the screen. The history is saved as Gson JSON under "search_history" and
 * reloaded in init. init reads views found in initView, so initView must run before init. Page
 * entry and button clicks are sent as tracking logs through TrackUpLogModel and TrackManager.
 */
package com.solneza.daxiangapp.ui;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextListAdapter;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;
import app.detail.HistoryListType;
import app.detail.HotSearchClickListener;
import app.detail.SearchHistoryClickListener;
import common.util.AppUtils;
import common.util.DeviceInfo;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener
{
    public EditText searchInput;
    public FrameLayout backButton;
    public RecyclerView hotRecycler;
    public RecyclerView historyRecycler;
    public TextView searchButton;
    public List<String> hotWords;
    public LinearLayout historyLayout;
    public FrameLayout clearButton;
    public String historyJson;
    public Gson gson = new Gson();
    public LinkedList<String> historyList;
    public TextListAdapter historyAdapter;
    public TextListAdapter hotAdapter;

    /**
     * Puts the term at the front, then rebuilds the list through a LinkedHashSet, which keeps the
     * first occurrence of each term. Example: [b, a] plus a becomes [a, b, a] and then [a, b],
     * moving a repeated term to the front. Because one term is added per call, one removeLast
     * keeps the list at 15 once it reaches that size. After saving, the result is set and the
     * activity finishes.
     */
    public final void saveSearchHistory(String content) {
        // Null on a first search or when init found no usable history, so a new list is created.
        if (this.historyList == null) {
            this.historyList = new LinkedList<>();
            this.historyList.addFirst(content);
        } else {
            this.historyList.addFirst(content);
            LinkedHashSet set = new LinkedHashSet();
            set.addAll(this.historyList);
            this.historyList.clear();
            this.historyList.addAll(set);
        }
        if (this.historyList.size() > 15) {
            this.historyList.removeLast();
        }

        PrefsManager.getInstance().prefs.edit().putString("search_history", this.gson.toJson(this.historyList)).apply();
        PrefsManager.getInstance().prefs.edit().putString("search_content", content).apply();

        Intent intent = new Intent();
        intent.putExtra("content", content);
        // Result code 1 carries the chosen term in the "content" extra.
        setResult(1, intent);
        finish();
    }


    @Override
    public int getLayoutId() {

        return R.layout.activity_search;
    }

    @Override
    public void init() {
        // The default hint is applied only when "search_last" is empty. onClick treats that
        // default hint as no input.
        if (TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("search_last", ""))) {
            this.searchInput.setHint(getResources().getString(R.string.search_hint));
        }


       // btn_clear writes an empty string here, so after a clear the next open hides the history
       // section.
       this.historyJson = PrefsManager.getInstance().prefs.getString("search_history", "");
       if (TextUtils.isEmpty(this.historyJson)) {
            this.historyLayout.setVisibility(View.GONE);
       } else {
            // 解析搜索历史 JSON
            Type historyType = new HistoryListType(this).getType();
            // Stays null for a missing or empty document, which hides the history section below.
            // saveSearchHistory later adds to this same list instance.
            this.historyList = this.gson.fromJson(this.historyJson, historyType);
            if (this.historyList == null || this.historyList.size() == 0) {
                this.historyLayout.setVisibility(View.GONE);
            } else {
                this.historyLayout.setVisibility(View.VISIBLE);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                this.historyRecycler.setLayoutManager(flexboxLayoutManager);
                // The adapter holds historyList itself, so clearing that list in onClick also
                // empties the adapter's data.
                this.historyAdapter = new TextListAdapter(this, this.historyList);
                this.historyAdapter.itemListener = new SearchHistoryClickListener(this);
                this.historyRecycler.setAdapter(this.historyAdapter);

            }
        }

        // Hot terms are a fixed list of ten, not read from prefs or the network.
        this.hotWords = new ArrayList();
        this.hotWords.add("神钢260");
        this.hotWords.add("斗山150");
        this.hotWords.add("三一135");
        this.hotWords.add("神钢350");
        this.hotWords.add("徐工150");
        this.hotWords.add("小松360");
        this.hotWords.add("现代225");
        this.hotWords.add("斗山60");
        this.hotWords.add("徐工60");
        this.hotWords.add("现代150");

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        this.hotRecycler.setLayoutManager(flexboxLayoutManager);
        this.hotAdapter = new TextListAdapter(this, this.hotWords);
        this.hotAdapter.itemListener = new HotSearchClickListener(this);
        this.hotRecycler.setAdapter(this.hotAdapter);
        TrackManager trackManager = TrackManager.getInstance();
        // Eleven positional tracking fields: user id, event kind, page name, OS name, Android
        // release, device brand and device id, plus empty slots. The click logs in onClick use the
        // same layout.
        String[] param={
                AppUtils.getUserId(this),
                "entry",
                "搜索页面",
                "",
                "android",
                Build.VERSION.RELEASE,
                Build.BRAND,
                DeviceInfo.getDeviceId(),
                "",
                "",
                ""
        };
        // No reference to the model is kept; its work is tied to TrackManager's disposables rather
        // than to this activity.
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), param);
    }

    @Override
    public void initView() {
        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.backButton = (FrameLayout) findViewById(R.id.btn_back);
        this.historyRecycler = (RecyclerView) findViewById(R.id.history_recycler);
        this.searchButton = (TextView) findViewById(R.id.search);
        this.historyLayout = (LinearLayout) findViewById(R.id.layout_history);
        this.clearButton = (FrameLayout) findViewById(R.id.btn_clear);
        this.hotRecycler = (RecyclerView) findViewById(R.id.hot_search_recycler);
        this.backButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.searchInput.setFocusable(true);
        this.searchInput.setFocusableInTouchMode(true);
        // Focus is requested so the input is active as soon as the screen opens.
        this.searchInput.requestFocus();
        AppUtils.setupTextView(App.getInstance().appContext,(TextView) findViewById(R.id.tv_message));
        TextView tvTitle=(TextView)findViewById(R.id.tv_title);
        // The title text is cleared so only the logo background shows.
        tvTitle.setText("");
        tvTitle.setBackgroundResource(R.mipmap.logo);
        AppUtils.setupTextView(App.getInstance().appContext,(TextView) findViewById(R.id.tv_worktest));
    }

    @Override
    public void onClick(View v) {
        String content;
        switch (v.getId()) {
            case R.id.btn_back:
                TrackManager backTracker = TrackManager.getInstance();
                String[] backParam = {AppUtils.getUserId(this), "clickButton", "返回", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "搜索页"};
                new TrackUpLogModel(backTracker.disposables, new TrackCallback(backTracker), backParam);
                finish();
                return;
            case R.id.btn_clear:
                // Both stored keys are blanked, and the in-memory list is emptied but kept, so the
                // next save adds to the same list instance.
                PrefsManager.getInstance().prefs.edit().putString("search_history", "").apply();
                PrefsManager.getInstance().prefs.edit().putString("search_content", "").apply();
                if (this.historyList != null) {
                    this.historyList.clear();
                }
                this.historyLayout.setVisibility(View.GONE);
                return;
            case R.id.search:
                String s = this.searchInput.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    // With empty input, the hint text is used as the term instead. It is rejected
                    // if the hint is empty or still the default search hint.
                    content = this.searchInput.getHint().toString();
                    if (TextUtils.isEmpty(content) || TextUtils.equals(content,getResources().getString(R.string.search_hint))) {
                        AppUtils.showToast("内容不能为空");
                        this.searchInput.setText("");
                        return;
                    }
                    HashMap<String, String> m = new HashMap<>();
                    m.put("content", content);
                    m.put("type", "手动搜索");

                    AppUtils.onEvent("search", m);
                    // saveSearchHistory calls finish, but this method still runs to the end, so
                    // the tracking log below is still sent.
                    saveSearchHistory(content);
                    TrackManager tracker = TrackManager.getInstance();
                    String[] param = {AppUtils.getUserId(this), "clickButton", "搜索", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), content, "", "搜索页"};
                    new TrackUpLogModel(tracker.disposables, new TrackCallback(tracker), param);
                    return;
                } else {
                    // Only space characters are stripped for this emptiness check; the term is
                    // saved and sent with its spaces untouched.
                    if (TextUtils.isEmpty(s.replace(" ", ""))) {
                        AppUtils.showToast("内容不能为空");
                        this.searchInput.setText("");
                        return;
                    }
                    HashMap<String, String> m = new HashMap<>();
                    m.put("content", s);
                    m.put("type", "手动搜索");
                    AppUtils.onEvent("search", m);
                    saveSearchHistory(s);
                    TrackManager tracker = TrackManager.getInstance();
                    String[] param = {AppUtils.getUserId(this), "clickButton", "搜索", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), s, "", "搜索页"};
                    new TrackUpLogModel(tracker.disposables, new TrackCallback(tracker), param);
                    return;
                }
            default:
                return;
        }
    }

}
