/*
 * Builds and runs the home screen. It shows a banner carousel, a flipper of keyword tips, a tab
 * grid and shortcut chips that preset search filters, with a two-page equipment list below a
 * collapsible app bar. The base fragment gets its layout, presenter and view from getLayoutId,
 * createP and createV. initView binds the views and sends every click to onClick, then init starts
 * the banner, keyword and config requests and builds the pager, and results arrive through
 * showBanners and showKeywords. Most clicks write values into the CacheManager singleton, send a
 * tracking log and an analytics event, then call reloadData, which hands control to the
 * IndexCallback listener.
 */
package app.home.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseVPFragment;
import com.solneza.daxiangapp.base.mvp.BaseVPresenter;
import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.BannerBean;
import com.solneza.daxiangapp.bean.ConfigBean;
import com.solneza.daxiangapp.bean.HomeTabBean;
import com.solneza.daxiangapp.model.HomeTipsModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.ui.SearchActivity;
import com.solneza.daxiangapp.ui.WebActivity;
import com.solneza.daxiangapp.widget.AppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;

import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.category.ClueDialog;
import app.adapter.HomeTabAdapter;
import app.home.list.ListFragment;
import app.callback.IndexCallback;
import app.cache.CacheManager;
import app.util.ApiUrls;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseVPFragment implements HomeView, View.OnClickListener, ListFragment.ScrollListener {

    /**
     * Carousel filled by showBanners. Its image loader and click handler look items up in
     * bannerList by position and ignore the model argument they receive.
     */
    public XBanner banner;
    /**
     * Created in init only while still null, so a rebuilt view reuses the old adapter, and that
     * adapter keeps the tabList it was first given.
     */
    public HomeTabAdapter tabAdapter;
    /**
     * A new empty list is made on every initView call and is handed to the adapter only when init
     * creates one.
     */
    public List<HomeTabBean> tabList;
    /**
     * What the banner shows: the server list, or a one-item default list when the server list is
     * null or empty.
     */
    public List<BannerBean> bannerList;
    public LinearLayout searchLayout;
    public TextView searchText, addressText, findCarButton;
    public RecyclerView tabRecyclerView;
    /**
     * Replaced by a new dialog on every help-find click; the earlier instance is not reused.
     */
    public ClueDialog findCarDialog;
    /**
     * Each keyword passed to showKeywords becomes one TextView child of this flipper.
     */
    public ViewFlipper tipsFlipper;

    public ViewPager2 viewPager;
    public LinearLayout newCarTab, qualityCarTab, tipsLayout;
    public TextView newCarLabel, qualityCarLabel;
    public View newCarIndicator, qualityCarIndicator;
    /**
     * Two ListFragment instances. They differ only in their "type" argument ("0" or "1") and in
     * the flag their moreListener writes.
     */
    public ListFragment newCarFragment, qualityCarFragment;
    /**
     * Page order: index 0 is newCarFragment and index 1 is qualityCarFragment, which matches the
     * setCurrentItem calls in onClick.
     */
    public List<Fragment> pageFragments;
    public ConfigBean config;
    public AppBarLayout appBar;
    /**
     * Null until init attaches it, so setAppBarScrollable has no effect before then.
     */
    public AppBarLayoutBehavior appBarBehavior;
    public TextView callButton;
    /**
     * Assigned from outside this class. While it is null, reloadData and the address click do
     * nothing through it.
     */
    public IndexCallback listener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public BaseVPresenter createP() {
        // init casts this presenter back to HomePresenter to reach its disposables for the keyword
        // and banner observers.
        return new HomePresenter();
    }

    @Override
    public BaseView createV() {
        // The fragment is its own view, so the presenter's HomeView callbacks land in showBanners
        // and showKeywords here.
        return this;
    }

    @Override
    public void showKeywords(List<String> tipsStr) {
        // The tips strip is shown only when at least one keyword arrives; a null or empty list
        // hides it with GONE, so it takes no space.
        if (tipsStr != null && tipsStr.size() > 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tipsStr.size(); i++) {
                // Inflating with a null parent drops the XML layout params of the item root, so
                // the flipper gives each child default params.
                TextView tipsText = (TextView) LayoutInflater.from(context).inflate(R.layout.item_applet_applicet_notice_view, null, false);
                tipsText.setText(tipsStr.get(i));
                tipsFlipper.addView(tipsText);
            }
        } else {
            tipsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 更新筛选标签文字
     */
    public final void refreshFilterLabels() {
        // Returns early when detached, because the hint comes from a string resource that needs
        // the context.
        if (context == null) {
            return;
        }

        // The default hint is restored only when no last search is stored. A stored search leaves
        // whatever text searchText already shows.
        if (TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("search_last", ""))) {
            searchText.setText(context.getResources().getString(R.string.main_home_search_text));
        }

        // A saved address is shown as it is. With none saved, the stored province and city ids are
        // blanked so they agree with the nationwide label shown instead.
        if (!TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("filter_address", ""))) {
            addressText.setText(PrefsManager.getInstance().prefs.getString("filter_address", ""));
        } else {
            PrefsManager.getInstance().prefs.edit().putString("filter_province_id", "").apply();
            SpanUtils.putString(PrefsManager.getInstance().prefs, "filter_city_id", "");
            addressText.setText("全国");
        }
    }

    @Override
    public void init() {
        // Uses views bound in initView (appBar, the tab grid, the tab labels, viewPager), so
        // initView must have run first; the labels are refreshed from preferences before any
        // request starts.
        refreshFilterLabels();
        // The custom behavior replaces the app bar's layout behavior so setAppBarScrollable can
        // later turn its scrolling on and off.
        appBarBehavior = new AppBarLayoutBehavior();
        ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).setBehavior(appBarBehavior);
        HomePresenter homePresenter = (HomePresenter) presenter;
        // The banner request is composed with RxSchedulers.ioMain and mapped through
        // BaseMapFunction, and the result reaches a BannerObserver built around the presenter.
        Api.getApiService().getBannerList().compose(RxSchedulers.ioMain()).map(new BaseMapFunction<>())
                .subscribe(new BannerObserver(homePresenter));
        // The model is created only for its effect. It receives the presenter's disposables and
        // reports through KeywordsObserver.
        new HomeTipsModel(homePresenter.disposables, new KeywordsObserver(homePresenter));
        if (tabAdapter == null) {
            tabAdapter = new HomeTabAdapter(context, tabList);
        }
        // The click listener is set on every init, even on a reused adapter, so tab clicks always
        // reach this instance.
        tabAdapter.tabClickListener = new HomeTabClickListener(this);

        // Nested scrolling is turned off so the grid does not drive the coordinator layout's
        // collapsing app bar itself.
        tabRecyclerView.setNestedScrollingEnabled(false);
        tabRecyclerView.setAdapter(tabAdapter);
        // The config request takes the argument "2", and its result goes to a ConfigObserver that
        // is handed this fragment rather than the presenter.
        Api.getApiService().getConfig("2").compose(RxSchedulers.ioMain()).map(new BaseMapFunction<>())
                .subscribe(new ConfigObserver(this));
        // Page 0 starts selected. The other indicator uses INVISIBLE rather than GONE, so both
        // tabs keep the same layout.
        newCarLabel.setSelected(true);
        qualityCarLabel.setSelected(false);
        newCarIndicator.setVisibility(View.VISIBLE);
        qualityCarIndicator.setVisibility(View.INVISIBLE);
        // Both list pages are created fresh on every init and replace any earlier instances.
        newCarFragment = new ListFragment();
        qualityCarFragment = new ListFragment();
        // The "type" argument is the only difference in how the pages are built: "0" for page 0
        // and "1" for page 1.
        Bundle newCarArgs = new Bundle();
        newCarArgs.putString("type", "0");
        newCarFragment.setArguments(newCarArgs);
        Bundle qualityCarArgs = new Bundle();
        qualityCarArgs.putString("type", "1");
        qualityCarFragment.setArguments(qualityCarArgs);
        // Both pages report scrolling back here through the ScrollListener interface.
        newCarFragment.scrollListener = this;
        qualityCarFragment.scrollListener = this;
        pageFragments = new ArrayList<>();
        pageFragments.add(newCarFragment);
        pageFragments.add(qualityCarFragment);
        // The "more" action clears the filters, sets newAddEquipment to "1" and asks the listener
        // to switch views; the second page does the same with qualityEquipment. Like every filter
        // path in this class, it resets first and writes its value afterwards.
        newCarFragment.moreListener = () -> {
            CacheManager.getInstance().resetFilters();
            CacheManager.getInstance().putValue("newAddEquipment", "1");
            reloadData();
        };
        qualityCarFragment.moreListener = () -> {
            CacheManager.getInstance().resetFilters();
            CacheManager.getInstance().putValue("qualityEquipment", "1");
            reloadData();
        };
        // The adapter is set only after pageFragments is filled and both moreListener callbacks
        // are assigned.
        viewPager.setAdapter(new HomePagerAdapter(this, getActivity()));
        // With two pages and an offscreen limit of one, the hidden page stays created, so
        // switching tabs keeps its list.
        viewPager.setOffscreenPageLimit(1);
        // Swiping is turned off; pages change only through the two tab clicks in onClick.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initView(View view) {
        searchLayout = view.findViewById(R.id.search_text_layout);
        searchText = view.findViewById(R.id.index_search_text);
        addressText = view.findViewById(R.id.index_address_text);
        banner = view.findViewById(R.id.index_banner);
        tabRecyclerView = view.findViewById(R.id.main_tab_recycler_view);
        findCarButton = view.findViewById(R.id.btn_find_car_list);
        // tabList is created here, before init may pass it to a new adapter.
        tabList = new ArrayList<>();
        tipsFlipper = view.findViewById(R.id.main_tips_flipper);
        tipsLayout = view.findViewById(R.id.tips_layout);
        viewPager = view.findViewById(R.id.index_view_pager);
        // The ids are crossed: newCarTab and newCarIndicator bind the tab_quality_car views, and
        // qualityCarTab binds tab_new_car. onClick keys on the ids, so tab_quality_car selects
        // page 0 and tab_new_car selects page 1.
        newCarTab = view.findViewById(R.id.tab_quality_car);
        qualityCarTab = view.findViewById(R.id.tab_new_car);
        newCarLabel = view.findViewById(R.id.tab_car_label);
        qualityCarLabel = view.findViewById(R.id.tab_new_car_label);
        newCarIndicator = view.findViewById(R.id.tab_quality_car_indicator);
        qualityCarIndicator = view.findViewById(R.id.tab_new_car_indicator);
        appBar = view.findViewById(R.id.appbar);
        callButton = view.findViewById(R.id.tv_call);
        searchLayout.setOnClickListener(this);
        addressText.setOnClickListener(this);
        newCarTab.setOnClickListener(this);
        qualityCarTab.setOnClickListener(this);
        callButton.setOnClickListener(this);
        findCarButton.setOnClickListener(this);
        // Hot-search chips. Each onClick case for these resets the filters and writes one weight,
        // price or brand value.
        view.findViewById(R.id.all_hot_text).setOnClickListener(this);
        view.findViewById(R.id.mounting_hot_text).setOnClickListener(this);
        view.findViewById(R.id.small_hot_text).setOnClickListener(this);
        view.findViewById(R.id.water_hot_text).setOnClickListener(this);
        view.findViewById(R.id.other_hot_text).setOnClickListener(this);
        view.findViewById(R.id.before_10_hot_text).setOnClickListener(this);
        view.findViewById(R.id.ten_to_twenty_hot_text).setOnClickListener(this);
        view.findViewById(R.id.twenty_to_thirty_hot_text).setOnClickListener(this);
        view.findViewById(R.id.thirty_to_fifty_hot_text).setOnClickListener(this);
        view.findViewById(R.id.fifty_off_hot_text).setOnClickListener(this);
        view.findViewById(R.id.max_text).setOnClickListener(this);
        view.findViewById(R.id.min_text).setOnClickListener(this);
        view.findViewById(R.id.middle_text).setOnClickListener(this);
        view.findViewById(R.id.big_text).setOnClickListener(this);
        view.findViewById(R.id.tonnage_more_text).setOnClickListener(this);
        // Label shortcuts that each set one equipment flag. ll_foton_isuzu is the exception:
        // onClick sends it to the same branch as the address text.
        view.findViewById(R.id.ll_belch).setOnClickListener(this);
        view.findViewById(R.id.ll_hitachi).setOnClickListener(this);
        view.findViewById(R.id.ll_sany).setOnClickListener(this);
        view.findViewById(R.id.ll_sinotruk).setOnClickListener(this);
        view.findViewById(R.id.ll_komatsu).setOnClickListener(this);
        view.findViewById(R.id.ll_foton_isuzu).setOnClickListener(this);
        // Each app bar offset is copied into both list pages. AppBarLayout reports 0 when fully
        // expanded and negative values as it collapses. The null check covers offsets that arrive
        // before init creates the pages.
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (newCarFragment != null && qualityCarFragment != null) {
                newCarFragment.scrollOffset = verticalOffset;
                qualityCarFragment.scrollOffset = verticalOffset;
            }
        });
        appBar.post(new Runnable() {
            @Override
            public void run() {
                appBar.getHeight();
            }
        });
        // Sets the typeface through AppUtils using the application context, so it does not depend
        // on the fragment being attached.
        AppUtils.setTypeface(App.getInstance().getContext(), view.findViewById(R.id.ll_foton_isuzu));
        AppUtils.setTypeface(App.getInstance().getContext(), view.findViewById(R.id.index_icon_text));
        AppUtils.setTypeface(App.getInstance().getContext(), callButton);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. SearchActivity is started with request code 1, and any
        // result with resultCode 1 is handled as a finished search.
        if (resultCode == 1) {//搜索
            // A non-empty "content" extra becomes the search text. Otherwise the hint is restored,
            // which is skipped while detached.
            if(data!=null && !TextUtils.isEmpty(data.getStringExtra("content"))){
                searchText.setText(data.getStringExtra("content"));
            }else{
                if(context!=null){
                    searchText.setText(context.getResources().getString(R.string.main_home_search_text));
                }
            }
            // The listener is asked to switch views even when the search returned no content.
            reloadData();
        }
    }

    @Override
    public void onClick(View v) {
        // All three maps are built on every click, though each branch fills at most one of them.
        HashMap<String, String> eventMap = new HashMap<>();//页面
        HashMap<String, String> eventHotMap = new HashMap<>();//热搜点击
        HashMap<String, String> eventLabelMap = new HashMap<>();//标签点击
        switch (v.getId()) {
            case R.id.search_text_layout: {
                // Request code 1 brings the result back to onActivityResult.
                startActivityForResult(new Intent(context,SearchActivity.class), 1);
                eventMap.put("page", "首页");
                TrackManager trackManager = TrackManager.getInstance();
                // Every log array has eleven fields in this order: user id, action, target, empty,
                // platform, OS release, device brand, model, an optional filter key, empty, source
                // page.
                String[] logs = {AppUtils.getUserId(context), "click", "首页搜索", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                // TrackUpLogModel is built only for its effect, with the tracker singleton's
                // disposables and a TrackCallback wrapping that singleton.
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                AppUtils.onEvent("main_search_search", eventMap);
                break;
            }
            case R.id.ll_foton_isuzu:
            // The address text and the ll_foton_isuzu shortcut share this branch. It clears
            // through the listener when one is set, then sends two logs for city selection, a
            // click and an entry.
            case R.id.index_address_text: {
                if (listener != null) {
                    listener.onCleared();
                }
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "选择城市", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                TrackManager entryTrackManager = TrackManager.getInstance();
                String[] entryLogs = {AppUtils.getUserId(context), "entry", "选择城市", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(entryTrackManager.disposables, new TrackCallback(entryTrackManager), entryLogs);
                eventMap.put("page", "首页");
                AppUtils.onEvent("main_search_address", eventMap);
                break;
            }
            case R.id.btn_find_car_list: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "帮找车", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                eventMap.put("page", "首页");
                AppUtils.onEvent("main_call", eventMap);
                // A new dialog is made on each click, tagged with the source "home" before it is
                // shown.
                findCarDialog = new ClueDialog(context);
                findCarDialog.source = "home";
                findCarDialog.show();
                break;
            }
            case R.id.all_hot_text: {
                // The all chip only clears filters and writes no value. Unlike the other chips, it
                // calls reloadData before sending its log.
                CacheManager.getInstance().resetFilters();
                reloadData();
                eventHotMap.put("hot", "全部");
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.mounting_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                // A typical chip: clear the filters, write one key, then call reloadData. Here
                // filter_weight becomes "5吨以下" and the hot event records "微挖".
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_weight", "5吨以下");
                reloadData();
                eventHotMap.put("hot", "微挖");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.big_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_price", "20-30万");
                reloadData();
                eventHotMap.put("hot", "20-30万");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.small_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_weight", "5-10吨");
                reloadData();
                eventHotMap.put("hot", "小挖");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.max_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                // Brand chips write two keys: filter_brand with an id and seled_brand with the
                // name, which the hot event also records.
                CacheManager.getInstance().putValue("filter_brand", "69");
                CacheManager.getInstance().putValue("seled_brand", "三一重工");
                reloadData();
                eventHotMap.put("hot", "三一重工");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.water_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_weight", "10-20吨");
                reloadData();
                eventHotMap.put("hot", "中挖");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.min_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_price", "10万以下");
                reloadData();
                eventHotMap.put("hot", "10万以下");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.other_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_weight", "20-30吨");
                reloadData();
                eventHotMap.put("hot", "中大挖");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.middle_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_price", "10-20万");
                reloadData();
                eventHotMap.put("hot", "10-20万");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.before_10_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_weight", "30吨以上");
                reloadData();
                eventHotMap.put("hot", "大挖");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.ll_belch: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_price", "50万以上");
                reloadData();
                eventHotMap.put("hot", "50万以上");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.ten_to_twenty_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_brand", "93");
                CacheManager.getInstance().putValue("seled_brand", "小松");
                reloadData();
                eventHotMap.put("hot", "小松");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }

            case R.id.tonnage_more_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_price", "30-50万");
                reloadData();
                eventHotMap.put("hot", "30-50万");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }

            case R.id.twenty_to_thirty_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_brand", "48");
                CacheManager.getInstance().putValue("seled_brand", "卡特彼勒");
                reloadData();
                eventHotMap.put("hot", "卡特彼勒");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.thirty_to_fifty_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_brand", "78");
                CacheManager.getInstance().putValue("seled_brand", "神钢");
                reloadData();
                eventHotMap.put("hot", "神钢");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.fifty_off_hot_text: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("filter_brand", "68");
                CacheManager.getInstance().putValue("seled_brand", "日立");
                reloadData();
                eventHotMap.put("hot", "日立");
                AppUtils.onEvent("home_hot", eventHotMap);
                break;
            }
            case R.id.ll_sany: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "personalEquipment", "",
                        "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                // Label shortcuts set one flag key to "1" and name that same key in the log's
                // filter slot, here personalEquipment.
                CacheManager.getInstance().putValue("personalEquipment", "1");
                reloadData();
                eventLabelMap.put("label", "个人一手车");
                AppUtils.onEvent("home_label", eventLabelMap);
                break;
            }
            case R.id.ll_sinotruk: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "newEquipment", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("newEquipment", "1");
                reloadData();
                eventLabelMap.put("label", "准新机");
                AppUtils.onEvent("home_label", eventLabelMap);
                break;
            }
            case R.id.ll_komatsu: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "cutPriceEquipment", "",
                        "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("cutPriceEquipment", "1");
                reloadData();
                eventLabelMap.put("label", "降价好车");
                AppUtils.onEvent("home_label", eventLabelMap);
                break;
            }
            case R.id.ll_hitachi: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "买车页", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "workEquipment", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                CacheManager.getInstance().resetFilters();
                CacheManager.getInstance().putValue("workEquipment", "1");
                reloadData();
                eventLabelMap.put("label", "工地干活车");
                AppUtils.onEvent("home_label", eventLabelMap);
                break;
            }
            case R.id.tab_quality_car: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "最新好车", "",
                        "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "newAddEquipment",
                        "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                // Selects page 0 without animation, then marks the first label and indicator as
                // selected. The next case mirrors this for page 1. Neither case calls reloadData.
                if (viewPager != null) {
                    viewPager.setCurrentItem(0, false);
                }
                newCarLabel.setSelected(true);
                newCarIndicator.setVisibility(View.VISIBLE);
                qualityCarLabel.setSelected(false);
                qualityCarIndicator.setVisibility(View.INVISIBLE);
                eventLabelMap.put("label", "最新好车");
                AppUtils.onEvent("home_label", eventLabelMap);
                break;
            }
            case R.id.tab_new_car: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "推荐好车", "",
                        "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "qualityEquipment",
                        "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                if (viewPager != null) {
                    viewPager.setCurrentItem(1, false);
                }
                newCarLabel.setSelected(false);
                newCarIndicator.setVisibility(View.INVISIBLE);
                qualityCarLabel.setSelected(true);
                qualityCarIndicator.setVisibility(View.VISIBLE);
                eventLabelMap.put("label", "推荐好车");
                AppUtils.onEvent("home_label", eventLabelMap);
                break;
            }
            case R.id.tv_call: {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "click", "打电话", "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                eventMap.put("page", "首页");
                AppUtils.onEvent("main_call", eventMap);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                break;
            }
        }

    }

    /**
     * Reloads nothing itself. It asks the listener to select index 1 and does nothing when no
     * listener is set; callers write their CacheManager values before calling it.
     */
    public final void reloadData() {
        if (listener != null) {
            listener.onIndexSelected(1);
        }
    }

    public void setAppBarScrollable(boolean isScrollable) {
        // Before init creates the behavior, the request is dropped rather than stored for later.
        if (appBarBehavior != null) {
            appBarBehavior.canScroll(isScrollable);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd and onPageStart use the same page name, so the analytics library can pair each
        // visit's start and end.
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public void showBanners(List<BannerBean> bannerList) {
        // The field is replaced before the empty check, so the loader and click handler below read
        // the same list the banner was given.
        this.bannerList = bannerList;
        // A null or empty list becomes one default banner that has only an image URL set here.
        if (bannerList == null || bannerList.size() == 0) {
            this.bannerList = new ArrayList<>();
            BannerBean bannerBean = new BannerBean();
            bannerBean.setImgUrl("https://img.app.example/banner/banner-default.png");
            this.bannerList.add(bannerBean);
        }
        banner.setBannerData(this.bannerList);
        // Each page image is loaded from bannerList by position and center-cropped to fill the
        // view.
        banner.loadImage((banner, model, view, position) -> {
            ImageView imageView = (ImageView) view;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.loadImage(this.bannerList.get(position).getImgUrl(), imageView);
        });
        banner.setOnItemClickListener((banner, model, view, position) -> {
            // Type "2" routes by keywords in the content, tested in the order upload, detail, buy,
            // sell, user, and the first match wins: content holding both "buy" and "user" opens
            // the buy tab. Type "1" opens the content as a URL. Any other type does nothing.
            if ("2".equals(this.bannerList.get(position).getType())) {
                String content = this.bannerList.get(position).getConent();
                if (content.contains("upload")) {
                    // The upload URL is opened through AppUtils and also in WebActivity, then a
                    // log is sent with the banner title as its target.
                    AppUtils.openUrl(ApiUrls.uploadUrl);
                    Intent homeIntent = new Intent(context, WebActivity.class);
                    homeIntent.putExtra("url", ApiUrls.uploadUrl);
                    startActivity(homeIntent);
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logs = {AppUtils.getUserId(context), "clickButton", this.bannerList.get(position).getTitle(), "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                } else if (content.contains("detail")) {
                    Intent homeDetail = new Intent(context, WebActivity.class);
                    // The substring keeps the "?id=" marker itself, so it is appended straight
                    // after detailBaseUrl. For content ending in "detail?id=42", the URL ends in
                    // "?id=42"; without the marker the URL is detailBaseUrl alone.
                    int index = content.indexOf("?id=");
                    String equipmentId = index < 0 ? "" : content.substring(index, content.length());
                    homeDetail.putExtra("url", ApiUrls.detailBaseUrl + equipmentId);
                    homeDetail.putExtra("title", this.bannerList.get(position).getTitle());
                    startActivity(homeDetail);
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logs = {AppUtils.getUserId(context), "clickButton", "详情页", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                } else if (content.contains("buy")) {
                    ((MainActivity) context).showBuyTab();
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logs = {AppUtils.getUserId(context), "clickButton", "买车页", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                } else if (content.contains("sell")) {
                    ((MainActivity) context).showSellTab();
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logs = {AppUtils.getUserId(context), "clickButton", "卖车页", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                } else if (content.contains("user")) {
                    // This branch logs before switching tabs, while the buy and sell branches
                    // switch first.
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logs = {AppUtils.getUserId(context), "clickButton", "个人页", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                    ((MainActivity) context).showMineTab();
                }
            } else if ("1".equals(this.bannerList.get(position).getType())) {
                TrackManager trackManager = TrackManager.getInstance();
                String[] logs = {AppUtils.getUserId(context), "clickButton", this.bannerList.get(position).getTitle(), "", "android",
                        Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getModel(), "", "", "首页"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logs);
                // The content is passed to WebActivity unchanged as its URL, together with the
                // banner title.
                Intent bannerIntent = new Intent(context, WebActivity.class);
                bannerIntent.putExtra("url", this.bannerList.get(position).getConent());
                bannerIntent.putExtra("title", this.bannerList.get(position).getTitle());
                startActivity(bannerIntent);
            }
        });

    }
}
