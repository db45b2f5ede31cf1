/*
 * Drives the buy tab's equipment list. It runs a paged search through SearchPresenter, with
 * filters stored in CacheManager and PrefsManager keys. A row of chips mirrors those keys, and the
 * tab also has a sort popup, a filter popup and dialogs for city, category and brand. Every filter
 * change follows one path: the key is written, then reloadData rebuilds the chips from the keys,
 * returns to page 1 and asks the presenter for 15 items. Regular results arrive in
 * showSearchResult; when fewer than five are shown in total, a second query runs, and its items
 * arrive in showDates with a different type mark. City and category lists are requested once in
 * init and kept in fields so their dialogs can open later, and init and every callback rely on the
 * views that initView looked up, with the activity that onAttach stored.
 */
package app.buy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseVPFragment;
import com.solneza.daxiangapp.base.mvp.BaseVPresenter;
import com.solneza.daxiangapp.base.mvp.BaseView;
import com.solneza.daxiangapp.bean.AddressBean;
import com.solneza.daxiangapp.bean.CategorysBean;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.AddressModel;
import com.solneza.daxiangapp.model.BrandModel;
import com.solneza.daxiangapp.model.CategorysModel;
import com.solneza.daxiangapp.model.SearchModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.ui.SearchActivity;
import com.solneza.daxiangapp.utils.BuyLinearLayout;
import com.solneza.daxiangapp.widget.LoadView;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.adapter.SearchResultAdapter;
import app.adapter.TagAdapter;
import app.category.AddressDialog;
import app.category.BrandModelDialog;
import app.category.BrandObserver;
import app.category.CategoryPickerDialog;
import app.category.ClueDialog;
import app.cache.CacheManager;
import app.util.AppConstants;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the SearchView for SearchPresenter, since createV returns this, and as the click
 * listener for every tappable view that initView registers.
 */
public class BuyFragment extends BaseVPFragment implements SearchView, View.OnClickListener {

    public RecyclerView listView;
    public Activity activity;
    /**
     * Handles both pull-to-refresh and load-more. showSearchResult and showError end its spinners,
     * and showSearchResult may switch load-more off, which reloadData switches back on.
     */
    public SmartRefreshLayout refreshLayout;
    public SearchResultAdapter listAdapter;
    /**
     * Created by the first reloadData and reused afterwards. The search callbacks dismiss it only
     * when it is showing.
     */
    public LoadView loadView;
    /**
     * Page index of the next search request. reloadData resets it to 1, and onLoadMore raises it
     * before asking for the next 15 items.
     */
    public int page = 1;

    /**
     * Holds only the page just received. showSearchResult clears it on every call before copying
     * the new items in, so it never spans two pages.
     */
    public List<SearchBean.DatesBean> searchDates = new ArrayList<>();
    /**
     * Holds the recommended items from the extra query, each marked type 2. reloadData clears it
     * so that a new search starts without the previous recommendations.
     */
    public List<SearchBean.DatesBean> searchDatesCurrent = new ArrayList<>();
    /**
     * Everything the list shows, with regular items first and recommended items after them. It is
     * handed to listAdapter in initView and afterwards only changed in place, and each change is
     * followed by notifyDataSetChanged.
     */
    public List<SearchBean.DatesBean> searchDatesTotal = new ArrayList<>();
    public LinearLayout searchLayout;

    /**
     * Chip row that refreshTags empties and refills on every reload, so views added here by other
     * code would be lost on the next reload.
     */
    public FlexboxLayout tagsView;
    public TextView      newTag;
    public TextView      workTag;
    public TextView      callButton;
    public TextView      helpButton;
    public TextView      addressTextView;
    /**
     * Anchor for both popups. showCommentPop drops each popup below this view and sizes it to the
     * space under it.
     */
    public LinearLayout  filterBox;
    public TextView hotTextView;
    public FrameLayout sortView, modelView, brandView, filterView;
    public TextView filterTitleText;
    public TextView           personalTag;
    public TextView           cutPriceTag;
    public TextView           qualityTag;
    public PopupWindow              sortPop;
    public TagAdapter               sortAdapter;
    /**
     * The dialogs are built lazily by their show methods and reused. The category and brand chips
     * set modelDialog and brandDialog back to null, so the next open builds a new instance.
     */
    public ClueDialog               findCarDialog;
    public AddressDialog            cityDialog;
    public BrandModelDialog         brandDialog;
    public CategoryPickerDialog            modelDialog;
    /**
     * Filled by showAddresses and showCategories, and null until the first fetch returns. onClick
     * checks for null to decide whether to request the list again.
     */
    public List<AddressBean>        cities;
    public List<CategorysBean>      models;
    public PopupWindow              filterPop;
    /**
     * Pending choices of the filter popup, held here until applyFilters copies them into the
     * cache. yearSel starts as "", while priceSel, weightSel and timeSel start null until an
     * option tap or syncFilterPopup sets them.
     */
    public String                   yearSel            = "";
    public String                   priceSel;
    public String                   weightSel;
    public String                   timeSel;

    @Override
    public BaseVPresenter createP           () {
        return new SearchPresenter();
    }

    @Override
    public int      getLayoutId () {
        return R.layout.fragment_main_tab1_e;
    }

    @Override
    public BaseView createV           () {
        // The fragment serves as its own view, so the SearchView callbacks at the end of the class
        // are where search, address and category results land.
        return this;
    }

    @Override
    public void       initView (View parentView) {
        // Looks up every view once and wires the clickable ones to this class's onClick. Later
        // methods assume these fields are set and do not check them for null, except
        // addressTextView in the address dialog callback.
        super.initView(parentView);
        searchLayout = parentView.findViewById(R.id.search_layout);
        hotTextView = parentView.findViewById(R.id.hot_text);
        addressTextView = parentView.findViewById(R.id.address_text);
        filterBox = parentView.findViewById(R.id.filter_box);
        listView = parentView.findViewById(R.id.list_view);
        // The layout manager is built with activity, which onAttach sets before the view is
        // created in the fragment lifecycle.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);

        listAdapter = new SearchResultAdapter(activity, searchDatesTotal);
        listAdapter.mode = "buy";
        listView.setAdapter(listAdapter);

        sortView = parentView.findViewById(R.id.sort_view);
        modelView = parentView.findViewById(R.id.model_view);
        brandView = parentView.findViewById(R.id.brand_view);
        filterView = parentView.findViewById(R.id.filter_view);
        filterTitleText = parentView.findViewById(R.id.filter_text);

        tagsView = parentView.findViewById(R.id.tags_view);
        newTag = parentView.findViewById(R.id.new_view);
        workTag = parentView.findViewById(R.id.work_view);
        personalTag = parentView.findViewById(R.id.personal_view);
        cutPriceTag = parentView.findViewById(R.id.cut_view);
        qualityTag = parentView.findViewById(R.id.quality_view);
        callButton = parentView.findViewById(R.id.call_button);

        refreshLayout = parentView.findViewById(R.id.refresh_layout);
        helpButton = parentView.findViewById(R.id.help_button);
        // Every registered view routes to onClick, which tells them apart by id, so any view added
        // here also needs a matching case there.
        searchLayout.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        modelView.setOnClickListener(this);
        brandView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        newTag.setOnClickListener(this);
        workTag.setOnClickListener(this);
        personalTag.setOnClickListener(this);
        cutPriceTag.setOnClickListener(this);
        qualityTag.setOnClickListener(this);
        callButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        parentView.findViewById(R.id.address_text_location).setOnClickListener(this);


        //下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                              @Override
                              public void onLoadMore(RefreshLayout refreshLayout1) {
                                  // page is raised before the request, so the presenter receives
                                  // the number of the page to fetch, for example 2 after the first
                                  // load-more. The page size stays 15, the same size init and
                                  // reloadData use.
                                  page++;
                                  Log.e("xxxxxxxxxx", "xxxxxxxxxxxxx");
                                  ((SearchPresenter) presenter).searchEquipment(page, 15);
                              }

                              @Override
                              public void onRefresh(RefreshLayout refreshLayout1) {
                                  // Pull-to-refresh starts over from page 1 with the current
                                  // filters, the same path every filter change takes.
                                  reloadData();
                              }
                          });


        AppUtils.setupTextView(activity, callButton);
        AppUtils.setupTextView(App.context, (TextView) parentView.findViewById(R.id.address_text_location));
        AppUtils.setupTextView(App.context, (TextView) parentView.findViewById(R.id.location_text));
    }

    @Override
    public void     init     () {
        if (activity != null) {
            // The hint text is set only when no last search term is stored. refreshTags writes
            // that term whenever a search chip is shown.
            if (TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("search_last", ""))) {
                hotTextView.setText(activity.getResources().getString(R.string.hot_text));
            }
            // With no stored address, the province and city ids are cleared as well, so the stored
            // ids agree with the nationwide label set just below.
            if (!TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("filter_address", ""))) {
                addressTextView.setText(PrefsManager.getInstance().prefs.getString("filter_address", ""));
            } else {
                PrefsManager.getInstance().prefs.edit().putString("filter_province_id", "").apply();
                SpanUtils.putString(PrefsManager.getInstance().prefs, "filter_city_id", "");

                addressTextView.setText("全国");
            }
        }
        // The chips are built before the first search, so they match the filters that this search
        // reads from the same keys.
        refreshTags();

        View customView = LayoutInflater.from(activity).inflate(R.layout.pop_buy_category, null, false);
        RecyclerView sortListView = customView.findViewById(R.id.pop_list_view);
        sortListView.setLayoutManager(new BuyLinearLayout(activity));
        // The six sort labels appear in the popup in this order, and the same list object goes to
        // SortOptionListener along with the fragment.
        final List<String> sortOptions = new ArrayList<>();
        sortOptions.add("默认排序");
        sortOptions.add("按价格从低到高");
        sortOptions.add("按价格从高到低");
        sortOptions.add("按小时数");
        sortOptions.add("按出厂年限");
        sortOptions.add("按发布时间");
        sortAdapter = new TagAdapter(activity, sortOptions);

        sortAdapter.itemClickListener = new SortOptionListener(this, sortOptions);
        sortListView.setAdapter(sortAdapter);

        customView.setOnClickListener(new SortClickListener(this));
        // The popup is built full screen. On API 24 and later, showCommentPop later cuts its
        // height to the area below filterBox.
        sortPop = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((SearchPresenter) presenter).searchEquipment(page, 15);
        SearchPresenter categoryPresenter = (SearchPresenter) presenter;
        // The model objects are not kept; their work is tied to the presenter's disposables and to
        // the observer passed in. The observer flag is false here and true in onClick, matching
        // the isDialog test in showCategories and showAddresses, so this preload only fills models
        // and cities.
        new CategorysModel(categoryPresenter.disposables, new CategoryObserver(categoryPresenter, false));
        SearchPresenter addressPresenter = (SearchPresenter) presenter;
        new AddressModel(addressPresenter.disposables, new AddressObserver(addressPresenter, false));


        View customViewFilter = LayoutInflater.from(activity).inflate(R.layout.pop_buy_filter, null, false);

        customViewFilter.setOnClickListener(new FilterClickListener(this));
        // Built full screen like the sort popup and sized on display by showCommentPop.
        filterPop = new PopupWindow(customViewFilter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        // The option views are captured by the listeners below. Their text must equal the strings
        // those listeners store, because syncFilterPopup reselects options by comparing text with
        // the cached values.
        View weight1 = customViewFilter.findViewById(R.id.weight1);
        View weight2 = customViewFilter.findViewById(R.id.weight2);
        View weight3 = customViewFilter.findViewById(R.id.weight3);
        View weight4 = customViewFilter.findViewById(R.id.weight4);
        View weight5 = customViewFilter.findViewById(R.id.weight5);
        View price1 = customViewFilter.findViewById(R.id.price1);
        View price2 = customViewFilter.findViewById(R.id.price2);
        View price3 = customViewFilter.findViewById(R.id.price3);
        View price4 = customViewFilter.findViewById(R.id.price4);
        View price5 = customViewFilter.findViewById(R.id.price5);
        View year1 = customViewFilter.findViewById(R.id.year1);
        View year2 = customViewFilter.findViewById(R.id.year2);
        View year3 = customViewFilter.findViewById(R.id.year3);
        View year4 = customViewFilter.findViewById(R.id.year4);
        View year5 = customViewFilter.findViewById(R.id.year5);
        View year6 = customViewFilter.findViewById(R.id.year6);
        View time1 = customViewFilter.findViewById(R.id.time1);
        View time2 = customViewFilter.findViewById(R.id.time2);
        View time3 = customViewFilter.findViewById(R.id.time3);
        View time4 = customViewFilter.findViewById(R.id.time4);
        View time5 = customViewFilter.findViewById(R.id.time5);
        View selCancle = customViewFilter.findViewById(R.id.cancle);
        // The apply button. Option taps only change the pending fields and highlights, and they
        // reach the cache and the search only through applyFilters.
        customViewFilter.findViewById(R.id.all).setOnClickListener(v -> applyFilters());
        // One listener serves all five weight bands and hands off to toggleWeightFilter. Price,
        // hours and year instead use one listener per option, each with the same toggle rule
        // written out.
        View.OnClickListener weightListener = new FilterTabClickListener(this, weight1, weight2, weight3, weight4, weight5);
        weight1.setOnClickListener(weightListener);
        weight2.setOnClickListener(weightListener);
        weight3.setOnClickListener(weightListener);
        weight4.setOnClickListener(weightListener);
        weight5.setOnClickListener(weightListener);

        // The price options form a single-choice group that may also be empty. Tapping the
        // selected option clears priceSel, and tapping any other sets its band and deselects the
        // other four. For example, with price2 selected, tapping price1 sets priceSel to "10万以下",
        // selects price1 and deselects price2.
        price1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (price1.isSelected()) {
                    priceSel = "";
                    price1.setSelected(false);
                } else {
                    priceSel = "10万以下";
                    price1.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                // Every tracking upload in this class uses the same 11-slot array: user id, event
                // kind, label or value, an empty slot, "android", OS release, device brand, device
                // id, a tag key filled only by the label toggles, another empty slot and the page
                // name. Here the value slot carries the new priceSel, which is "" after a
                // deselect.
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", priceSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                price2.setSelected(false);
                price3.setSelected(false);
                price4.setSelected(false);
                price5.setSelected(false);
            }
        });
        // Same toggle rule for the second price band; only the stored string and the set of
        // options it deselects change.
        price2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (price2.isSelected()) {
                    priceSel = "";
                    price2.setSelected(false);
                } else {
                    priceSel = "10-20万";
                    price2.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", priceSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                price1.setSelected(false);
                price3.setSelected(false);
                price4.setSelected(false);
                price5.setSelected(false);
            }
        });
        price3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (price3.isSelected()) {
                    priceSel = "";
                    price3.setSelected(false);
                } else {
                    priceSel = "20-30万";
                    price3.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", priceSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                price1.setSelected(false);
                price2.setSelected(false);
                price4.setSelected(false);
                price5.setSelected(false);
            }
        });
        price4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (price4.isSelected()) {
                    priceSel = "";
                    price4.setSelected(false);
                } else {
                    priceSel = "30-50万";
                    price4.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", priceSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                price1.setSelected(false);
                price2.setSelected(false);
                price3.setSelected(false);
                price5.setSelected(false);
            }
        });
        // The last price band stores "50万以上" and deselects price1 to price4, completing the group
        // of five.
        price5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (price5.isSelected()) {
                    priceSel = "";
                    price5.setSelected(false);
                } else {
                    priceSel = "50万以上";
                    price5.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", priceSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                price1.setSelected(false);
                price2.setSelected(false);
                price3.setSelected(false);
                price4.setSelected(false);
            }
        });

        // The hours options follow the same toggle rule over timeSel, with five bands from
        // "2000小时以内" to "15000小时以上". Each tap uploads the new value, or "" when the option is
        // cleared.
        time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time1.isSelected()) {
                    timeSel = "";
                    time1.setSelected(false);
                } else {
                    timeSel = "2000小时以内";
                    time1.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", timeSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                time2.setSelected(false);
                time3.setSelected(false);
                time4.setSelected(false);
                time5.setSelected(false);
            }
        });
        time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time2.isSelected()) {
                    timeSel = "";
                    time2.setSelected(false);
                } else {
                    timeSel = "2000-5000小时";
                    time2.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", timeSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                time1.setSelected(false);
                time3.setSelected(false);
                time4.setSelected(false);
                time5.setSelected(false);
            }
        });
        time3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time3.isSelected()) {
                    timeSel = "";
                    time3.setSelected(false);
                } else {
                    timeSel = "5000-10000小时";
                    time3.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", timeSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                time1.setSelected(false);
                time2.setSelected(false);
                time4.setSelected(false);
                time5.setSelected(false);
            }
        });
        time4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time4.isSelected()) {
                    timeSel = "";
                    time4.setSelected(false);
                } else {
                    timeSel = "10000-15000小时";
                    time4.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", timeSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                time1.setSelected(false);
                time2.setSelected(false);
                time3.setSelected(false);
                time5.setSelected(false);
            }
        });
        // The last hours band stores "15000小时以上" and deselects time1 to time4.
        time5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (time5.isSelected()) {
                    timeSel = "";
                    time5.setSelected(false);
                } else {
                    timeSel = "15000小时以上";
                    time5.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", timeSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                time1.setSelected(false);
                time2.setSelected(false);
                time3.setSelected(false);
                time4.setSelected(false);
            }
        });

        // The age options follow the same rule over yearSel, but with six bands, so each listener
        // deselects five other views instead of four.
        year1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year1.isSelected()) {
                    yearSel = "";
                    year1.setSelected(false);
                } else {
                    yearSel = "一年以内";
                    year1.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", yearSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                year2.setSelected(false);
                year3.setSelected(false);
                year4.setSelected(false);
                year5.setSelected(false);
                year6.setSelected(false);
            }
        });
        year2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year2.isSelected()) {
                    yearSel = "";
                    year2.setSelected(false);
                } else {
                    yearSel = "1-3年";
                    year2.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", yearSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                year1.setSelected(false);
                year3.setSelected(false);
                year4.setSelected(false);
                year5.setSelected(false);
                year6.setSelected(false);
            }
        });
        year3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year3.isSelected()) {
                    yearSel = "";
                    year3.setSelected(false);
                } else {
                    yearSel = "3-5年";
                    year3.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", yearSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                year1.setSelected(false);
                year2.setSelected(false);
                year4.setSelected(false);
                year5.setSelected(false);
                year6.setSelected(false);
            }
        });
        year4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year4.isSelected()) {
                    yearSel = "";
                    year4.setSelected(false);
                } else {
                    yearSel = "5-9年";
                    year4.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", yearSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                year1.setSelected(false);
                year2.setSelected(false);
                year3.setSelected(false);
                year5.setSelected(false);
                year6.setSelected(false);
            }
        });
        year5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year5.isSelected()) {
                    yearSel = "";
                    year5.setSelected(false);
                } else {
                    yearSel = "9-12年";
                    year5.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", yearSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});


                year1.setSelected(false);
                year2.setSelected(false);
                year3.setSelected(false);
                year4.setSelected(false);
                year6.setSelected(false);
            }
        });
        // The last age band stores "12年以上" and deselects year1 to year5.
        year6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year6.isSelected()) {
                    yearSel = "";
                    year6.setSelected(false);
                } else {
                    yearSel = "12年以上";
                    year6.setSelected(true);
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", yearSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                year1.setSelected(false);
                year2.setSelected(false);
                year3.setSelected(false);
                year4.setSelected(false);
                year5.setSelected(false);
            }
        });
        selCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不限
                yearSel = "";
                // Only the pending fields and highlights are reset. The cached filters, and with
                // them the chips and the search, stay as they are until the apply button runs
                // applyFilters.
                priceSel = "";
                weightSel = "";
                timeSel = "";

                weight1.setSelected(false);
                weight2.setSelected(false);
                weight3.setSelected(false);
                weight4.setSelected(false);
                weight5.setSelected(false);

                price1.setSelected(false);
                price2.setSelected(false);
                price3.setSelected(false);
                price4.setSelected(false);
                price5.setSelected(false);

                time1.setSelected(false);
                time2.setSelected(false);
                time3.setSelected(false);
                time4.setSelected(false);
                time5.setSelected(false);

                year1.setSelected(false);
                year2.setSelected(false);
                year3.setSelected(false);
                year4.setSelected(false);
                year5.setSelected(false);
                year6.setSelected(false);
                TrackManager trackManager = TrackManager.getInstance();
                // The reset is tracked with an empty value slot, since no single option applies.
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", "", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

            }
        });

    }

    /**
     * Rebuilds the five label toggles and the chip row from the stored filter keys. A chip is
     * added for each non-empty key, and tapping a chip clears that key and reloads; reloadData
     * calls this method again, so the chip row always ends up matching the keys.
     */
    public final void refreshTags() {
        // A label toggle is on only when its key holds exactly "1", the value onClick stores. Both
        // "" and a null value from a missing key leave it off.
        qualityTag.setSelected("1".equals(CacheManager.getInstance().getValue("qualityEquipment")));
        workTag.setSelected("1".equals(CacheManager.getInstance().getValue("workEquipment")));
        personalTag.setSelected("1".equals(CacheManager.getInstance().getValue("personalEquipment")));
        cutPriceTag.setSelected("1".equals(CacheManager.getInstance().getValue("cutPriceEquipment")));
        newTag.setSelected("1".equals(CacheManager.getInstance().getValue("newEquipment")));

        String selectedModel = CacheManager.getInstance().getValue("seled_model");
        String selectedSubModel = CacheManager.getInstance().getValue("seled_model2");
        String selectedBrand = CacheManager.getInstance().getValue("seled_brand");
        String selectedBrandModel = CacheManager.getInstance().getValue("seled_brand2");
        // The search term lives in the shared preferences, while all other filters here come from
        // CacheManager.
        String searchContent = PrefsManager.getInstance().prefs.getString("search_content", "");


        String weight = CacheManager.getInstance().getValue("filter_weight");
        String price = CacheManager.getInstance().getValue("filter_price");
        String hours = CacheManager.getInstance().getValue("filter_time");
        String year = CacheManager.getInstance().getValue("filter_year");

        // When every key is empty, the row is left empty and the method returns here. The "+"
        // placeholder chips at the end are therefore added only when at least one filter or search
        // term is set.
        if (TextUtils.isEmpty(searchContent)&&TextUtils.isEmpty(selectedModel)&&TextUtils.isEmpty(selectedSubModel)&&TextUtils.isEmpty(selectedBrand)&&TextUtils.isEmpty(selectedBrandModel)
                &&TextUtils.isEmpty(weight)&&TextUtils.isEmpty(price)&&TextUtils.isEmpty(hours)&&TextUtils.isEmpty(year)) {
            tagsView.removeAllViews();

            return;
        }else{
            tagsView.removeAllViews();

            if (!TextUtils.isEmpty(searchContent)) {
                // A shown search term is also saved as search_last, the key init checks before
                // setting the hint text.
                SpanUtils.putString(PrefsManager.getInstance().prefs, "search_last", searchContent);
                View inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);
                TextView  textView1 = inflate.findViewById(R.id.content);
                textView1.setSelected(true);
                textView1.setText(searchContent);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the stored term and reloading removes this chip, because
                        // reloadData rebuilds the row from the keys.
                        SpanUtils.putString(PrefsManager.getInstance().prefs, "search_content", "");

                        reloadData();
                    }
                });
                tagsView.addView(inflate);
            }

            if (!TextUtils.isEmpty(selectedModel)) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);
                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(selectedModel);
                inflate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (modelDialog != null) {
                            // Dropping modelDialog makes the next showModelDialog build a new
                            // dialog instead of reusing this instance.
                            modelDialog = null;
                        }
                        // Clearing the category also clears the keys of its sub-type, so no
                        // sub-type chip remains without the category above it.
                        CacheManager.getInstance().putValue("filter_model_hot", "");
                        CacheManager.getInstance().putValue("filter_model", "");
                        CacheManager.getInstance().putValue("seled_model", "");
                        CacheManager.getInstance().putValue("filter_model2", "");
                        CacheManager.getInstance().putValue("seled_model2", "");
                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }

            if (!TextUtils.isEmpty(selectedSubModel)){
                View  inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(selectedSubModel);
                inflate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the sub-type keys are cleared and the category chip stays. A model
                        // dialog that already exists has its child list redrawn against the
                        // emptied keys.
                        CacheManager.getInstance().putValue("filter_model2", "");
                        CacheManager.getInstance().putValue("seled_model2", "");

                        if (modelDialog != null) {
                            if (modelDialog.childAdapter != null) {
                                modelDialog.childAdapter.notifyDataSetChanged();
                            }
                        }

                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }

            if (!TextUtils.isEmpty(selectedBrand)) {
                View  inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(selectedBrand);
                inflate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (brandDialog != null) {
                            // Removing the brand also clears the model keys under it, and
                            // brandDialog is dropped so that the next open builds it again.
                            brandDialog = null;

                        }

                        CacheManager.getInstance().putValue("filter_brand_hot", "");
                        CacheManager.getInstance().putValue("filter_brand", "");
                        CacheManager.getInstance().putValue("seled_brand", "");
                        CacheManager.getInstance().putValue("filter_brand2", "");
                        CacheManager.getInstance().putValue("seled_brand2", "");
                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }

            if (!TextUtils.isEmpty(selectedBrandModel)) {
                View   inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(selectedBrandModel);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if(brandDialog!=null){
                            brandDialog.refreshModels();
                        }
                        // Only the model within the brand is cleared, so the brand chip stays.
                        CacheManager.getInstance().putValue("filter_brand2", "");
                        CacheManager.getInstance().putValue("seled_brand2", "");
                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }


            if (!TextUtils.isEmpty(weight)) {
                View    inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(weight);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if(brandDialog!=null){
                            brandDialog.refreshModels();
                        }
                        // Each of the four filter-popup chips clears only its own key. The next
                        // syncFilterPopup reads the emptied key, so the matching option opens
                        // unselected.
                        CacheManager.getInstance().putValue("filter_weight", "");

                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }
            if (!TextUtils.isEmpty(price)) {
                View    inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(price);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if(brandDialog!=null){
                            brandDialog.refreshModels();
                        }
                        // Clears the price filter alone; the weight, hours and age filters keep
                        // their chips.
                        CacheManager.getInstance().putValue("filter_price", "");

                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }
            if (!TextUtils.isEmpty(hours)) {
                View    inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(hours);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if(brandDialog!=null){
                            brandDialog.refreshModels();
                        }
                        CacheManager.getInstance().putValue("filter_time", "");

                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }
            if (!TextUtils.isEmpty(year)) {
                View    inflate = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

                TextView textView = inflate.findViewById(R.id.content);
                textView.setSelected(true);
                textView.setText(year);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if(brandDialog!=null){
                            brandDialog.refreshModels();
                        }

                        CacheManager.getInstance().putValue("filter_year", "");

                        reloadData();

                    }
                });
                tagsView.addView(inflate);
            }
        }

        // A "+" placeholder opens the matching dialog when that filter is unset, with its icon
        // hidden. Each build logs an "entry" upload and an analytics event, so every rebuild of
        // the row sends one per placeholder shown.
        if (TextUtils.isEmpty(selectedModel)) {

            View inflate2 = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

            TextView textView = inflate2.findViewById(R.id.content);
            textView.setSelected(false);
            textView.setText("+选择机型");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showModelDialog();

                }
            });
            TrackManager trackManager = TrackManager.getInstance();
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "entry", "机型", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

            ImageView icon = inflate2.findViewById(R.id.icon);
            icon.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<>();
            map.put("tab", "+选择机型");
            AppUtils.trackEvent("buy_tab", map);
            tagsView.addView(inflate2);
        }

        // The brand placeholder follows the same pattern and opens showBrandDialog.
        if (TextUtils.isEmpty(selectedBrand)) {
            View inflate2 = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

            TextView textView = inflate2.findViewById(R.id.content);
            textView.setSelected(false);
            textView.setText("+选择品牌");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBrandDialog();


                }
            });
            ImageView icon = inflate2.findViewById(R.id.icon);
            icon.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<>();
            map.put("tab", "选择品牌");
            TrackManager trackManager = TrackManager.getInstance();
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "entry", "品牌", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

            AppUtils.trackEvent("buy_tab", map);
            tagsView.addView(inflate2);
        }

        // The model placeholder also opens the brand dialog, and it depends on seled_brand2 rather
        // than on the category keys.
        if (TextUtils.isEmpty(selectedBrandModel)) {
            View inflate2 = LayoutInflater.from(activity).inflate(R.layout.tag_myfeed_normal, null, false);

            TextView textView = inflate2.findViewById(R.id.content);
            textView.setSelected(false);
            textView.setText("+选择型号");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBrandDialog();
                }
            });
            ImageView icon = inflate2.findViewById(R.id.icon);
            icon.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<>();
            map.put("tab", "选择型号");
            TrackManager trackManager = TrackManager.getInstance();
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "entry", "选择型号", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

            AppUtils.trackEvent("buy_tab", map);
            tagsView.addView(inflate2);


        }
    }

    /**
     * The single path for every filter change. It rebuilds the chips, returns to page 1, drops the
     * recommended items, turns load-more back on, shows the loader and searches again.
     */
    public final void reloadData() {
        refreshTags();
        page = 1;
        // Only the recommended list is cleared here. The regular lists are replaced when page 1
        // arrives in showSearchResult, so the old items stay on screen until then.
        searchDatesCurrent.clear();
        // Load-more is switched back on because showSearchResult turns it off whenever the list
        // holds fewer than five items.
        refreshLayout.setEnableLoadMore(true);

        if (loadView == null) {
            loadView = new LoadView(activity);
        }
        loadView.show();
        SearchPresenter prst = (SearchPresenter) presenter;
        // The search is skipped until both the presenter and the adapter exist; the loader has
        // already been shown by then.
        if (prst != null && listAdapter != null) {
            prst.searchEquipment(page, 15);
        }
    }

    @Override
    public void       onAttach (Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).buyTabListener = new MainActivity.BuyTabListener() {
                // Filters picked on the home tab are in the cache already.
                @Override
                public void onCheckTab() {
                    reloadData();
                }

                // The home tab's city button does what the city button here does.
                @Override
                public void onCheckBuyTab() {
                    onClick(addressTextView);
                }
            };
        }
    }

    @Override
    public void onClick (View view) {
        // A new map is made for each click, filled by whichever case runs and sent with that
        // case's analytics event.
        final HashMap<String, String> properties = new HashMap<>();
        switch (view.getId()) {
            case R.id.address_text:
            case R.id.address_text_location: {

            // If the city list has not arrived yet, a fetch starts whose result opens the dialog
            // again through showAddresses. The dialog is also shown right away in either case.
            if (cities == null) {
                SearchPresenter addressPresenter = (SearchPresenter) presenter;
                new AddressModel(addressPresenter.disposables, new AddressObserver(addressPresenter, true));
            }
            TrackManager trackManager = TrackManager.getInstance();
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "选择城市", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

            TrackManager trackManager2 = TrackManager.getInstance();
            new TrackUpLogModel(trackManager2.disposables, new TrackCallback(trackManager2), new String[]{AppUtils.getUid(activity), "entry", "选择城市", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});
            showAddressDialog();
            // Both popups are closed before the city dialog takes over.
            dismissPopWindow(sortPop);
            dismissPopWindow(filterPop);

            properties.put("page", "买车");
            AppUtils.trackEvent("main_search_address", properties);
                break;
            }

            case R.id.search_layout: {
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "买车搜索", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "首页"});

                // Request code 1 is the code onActivityResult checks before reloading.
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivityForResult(intent, 1);
                properties.put("page", "买车");
                AppUtils.trackEvent("main_search_search", properties);
                break;
            }


            case R.id.sort_view: {
                // Only one popup shows at a time, so the filter popup closes before the sort popup
                // drops below filterBox.
                dismissPopWindow(filterPop);

                showCommentPop(sortPop, filterBox);
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "排序", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                properties.put("tab", "排序");
                AppUtils.trackEvent("buy_tab", properties);
                break;
            }
            case R.id.model_view: {
                // Same lazy fetch as for cities. The category list is requested only when the
                // preload in init has not filled models yet.
                if (models == null) {
                    SearchPresenter categoryPresenter = (SearchPresenter) presenter;
                    new CategorysModel(categoryPresenter.disposables, new CategoryObserver(categoryPresenter, true));
                }
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "机型", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                showModelDialog();
                dismissPopWindow(sortPop);
                dismissPopWindow(filterPop);

                properties.put("tab", "机型");
                AppUtils.trackEvent("buy_tab", properties);
                break;
            }
            case R.id.brand_view: {
                // Nothing is preloaded for brands, because showBrandDialog fetches brand data on
                // every open.
                showBrandDialog();
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "品牌", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                dismissPopWindow(sortPop);
                dismissPopWindow(filterPop);

                properties.put("tab", "品牌");
                AppUtils.trackEvent("buy_tab", properties);
                break;
            }
            case R.id.filter_view: {

                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "筛选", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                dismissPopWindow(sortPop);

                // The popup is synced to the cached filters before it shows. Chips removed
                // elsewhere are reflected, and taps that were never applied last time are dropped.
                syncFilterPopup();
                showCommentPop(filterPop, filterBox);
                properties.put("tab", "筛选");
                AppUtils.trackEvent("buy_tab", properties);

                break;
            }
            case R.id.work_view:
                // The toggle state is read from the view and then written both to the view and to
                // the cache key that refreshTags reads back. The tracking upload fills its tag
                // slot only when the toggle turns on.
                if (workTag.isSelected()) {
                    workTag.setSelected(false);
                    CacheManager.getInstance().putValue("workEquipment", "");
                    properties.put("select", "取消选中");
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "工地干活车", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "workEquipment", "", "买车"});

                    workTag.setSelected(true);
                    CacheManager.getInstance().putValue("workEquipment", "1");
                    properties.put("select", "选中");

                }
                properties.put("label", "工地干活车");
                AppUtils.trackEvent("buy_label", properties);
                reloadData();
                break;
            case R.id.new_view:
                // Same toggle pattern as work_view, using the newEquipment key.
                if (newTag.isSelected()) {
                    newTag.setSelected(false);
                    CacheManager.getInstance().putValue("newEquipment", "");

                    properties.put("select", "取消选中");
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "准新机", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "newEquipment", "", "买车"});

                    newTag.setSelected(true);
                    CacheManager.getInstance().putValue("newEquipment", "1");

                    properties.put("label", "准新机");
                    properties.put("select", "选中");

                }
                AppUtils.trackEvent("buy_label", properties);
                reloadData();
                break;

            case R.id.personal_view:
                // Same toggle pattern, using the personalEquipment key.
                if (personalTag.isSelected()) {
                    personalTag.setSelected(false);
                    CacheManager.getInstance().putValue("personalEquipment", "");

                    properties.put("select", "取消选中");
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "个人一手车", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "personalEquipment", "", "买车"});

                    personalTag.setSelected(true);
                    CacheManager.getInstance().putValue("personalEquipment", "1");

                    properties.put("select", "选中");

                }
                properties.put("label", "个人一手车");
                AppUtils.trackEvent("buy_label", properties);
                reloadData();
                break;
            case R.id.cut_view:
                // Same toggle pattern, using the cutPriceEquipment key.
                if (cutPriceTag.isSelected()) {
                    cutPriceTag.setSelected(false);
                    CacheManager.getInstance().putValue("cutPriceEquipment", "");

                    properties.put("select", "取消选中");
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "降价车源", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "cutPriceEquipment", "", "买车"});

                    cutPriceTag.setSelected(true);
                    CacheManager.getInstance().putValue("cutPriceEquipment", "1");

                    properties.put("select", "选中");

                }
                properties.put("label", "降价车源");
                AppUtils.trackEvent("buy_label", properties);
                reloadData();
                break;
            case R.id.quality_view:
                // Same toggle pattern, using the qualityEquipment key, which is also the tag the
                // extra recommendation query asks for.
                if (qualityTag.isSelected()) {
                    qualityTag.setSelected(false);
                    CacheManager.getInstance().putValue("qualityEquipment", "");

                    properties.put("select", "取消选中");
                } else {
                    TrackManager trackManager = TrackManager.getInstance();
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "销售推荐", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "qualityEquipment", "", "买车"});
                    qualityTag.setSelected(true);
                    CacheManager.getInstance().putValue("qualityEquipment", "1");

                    properties.put("select", "选中");

                }
                properties.put("label", "销售推荐");
                AppUtils.trackEvent("buy_label", properties);
                reloadData();
                break;

            case R.id.help_button: {
                // A new dialog is built on every tap and marked with source "buy".
                findCarDialog = new ClueDialog(activity);
                findCarDialog.source = "buy";
                findCarDialog.show();
                properties.put("page", "买车页");
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "帮找车", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                AppUtils.trackEvent("main_call", properties);
                break;
            }
            case R.id.call_button: {
                properties.put("page", "买车页");
                TrackManager trackManager = TrackManager.getInstance();
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(activity), "clickButton", "打电话", "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});

                AppUtils.trackEvent("main_call", properties);
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && resultCode == 1) {
            reloadData();
        }
    }

    /**
     * Accepts null and leaves a popup that is not showing untouched, so callers can close both
     * popups without checking which one is open.
     */
    public final void dismissPopWindow(PopupWindow pop) {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Drops the popup below anchor. On Android 7.0 (API 24) and later, the height becomes the
     * distance from the anchor's visible bottom to the bottom of the screen plus
     * AppConstants.POPUP_OFFSET. For a 2000 px tall display with the anchor ending at 400 px, that
     * is 1600 px plus the offset. A null popup is ignored.
     */
    public final void showCommentPop(PopupWindow pop, View anchor) {
        if (pop == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + AppConstants.POPUP_OFFSET;
            pop.setHeight(h);
            pop.showAsDropDown(anchor);
        } else {
            // Below API 24, the popup keeps the full-screen height it was created with.
            pop.showAsDropDown(anchor);
        }

    }



    /**
     * Builds the city dialog on first use, with whatever cities holds at that moment, and reuses
     * it afterwards. Its apply callback refreshes the address label from the preferences and then
     * reloads.
     */
    public final void showAddressDialog() {
        if (cityDialog == null) {
            cityDialog = new AddressDialog(activity, cities);
            cityDialog.pickListener = new OnAddressFilterApplied() {
                @Override
                public void apply() {
                    // Without a stored address, the label falls back to "全国", the same fallback
                    // init uses.
                    if (!TextUtils.isEmpty(PrefsManager.getInstance().prefs.getString("filter_address", ""))) {
                        if (addressTextView != null) {
                            addressTextView.setText(PrefsManager.getInstance().prefs.getString("filter_address", ""));

                        }
                    }else{
                        if (addressTextView != null) {

                            addressTextView.setText("全国");
                        }
                    }
                    reloadData();

                }
            };
            // ImmersionBar gives the dialog dark status-bar text and is released in onDismiss. The
            // Umeng page timing likewise starts on each show and ends on dismiss.
            ImmersionBar.with(activity, cityDialog).statusBarDarkFont(true).init();
            cityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImmersionBar.destroy(activity, cityDialog);
                    MobclickAgent.onPageEnd("AddressDialog");
                }
            });
        }
        MobclickAgent.onPageStart("AddressDialog");
        cityDialog.show();
    }

    /**
     * Opens the brand dialog and loads its data on every open. The id comes from filter_brand2
     * when that key is set or when filter_brand_hot is empty, and otherwise from filter_brand_hot.
     * With brand2 empty and hot "7", the id is "7"; with both empty, the id is "0".
     */
    public final void showBrandDialog() {
        if (brandDialog == null) {
            brandDialog = new BrandModelDialog(activity);
            ImmersionBar.with(activity, brandDialog).statusBarDarkFont(true).init();
            brandDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImmersionBar.destroy(activity, brandDialog);
                    MobclickAgent.onPageEnd("BrandDialog");
                }
            });
            // Picking in the brand dialog reloads the list.
            brandDialog.selectListener = new DialogHolder() {
                @Override
                public void apply() {
                    reloadData();
                }
            };
        }
        MobclickAgent.onPageStart("BrandDialog");

        brandDialog.show();
        String brand = CacheManager.getInstance().getValue("filter_brand_hot");
        String                 brand2 = CacheManager.getInstance().getValue("filter_brand2");

        // TextUtils.isEmpty treats null and "" alike, so keys that were never set behave like
        // cleared ones.
        if (!TextUtils.isEmpty(brand2) || TextUtils.isEmpty(brand)) {
            brand = brand2;
        }

        // an empty brand id loads the hot brands, sent as "0"
        String brandId = TextUtils.isEmpty(brand) ? "0" : brand;
        // A new disposable set and loader are attached on every open, so each request runs with
        // disposables created for that open.
        brandDialog.disposables = new CompositeDisposable();
        brandDialog.loadView = new LoadView(brandDialog.context);
        brandDialog.loadView.show();
        // The BrandModel instance is not kept. Its request is tied to brandDialog.disposables, and
        // its result goes to a BrandObserver for this dialog.
        new BrandModel(brandDialog.disposables, new BrandObserver(brandDialog), brandId);

    }

    /**
     * Builds the category dialog once, with the models known at that time, and reuses it until a
     * category chip drops it.
     */
    public final void showModelDialog() {
        if (modelDialog == null) {
            modelDialog = new CategoryPickerDialog(activity, models);
            ImmersionBar.with(activity, modelDialog).statusBarDarkFont(true).init();
            modelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImmersionBar.destroy(activity, modelDialog);
                    MobclickAgent.onPageEnd("ModelDialog");
                }
            });
            // Picking in the model dialog reloads the list, through refreshList or changeModel.
            modelDialog.selectListener = new CategoryHolder.FilterChangeListener(this);
        }
        MobclickAgent.onPageStart("ModelDialog");
        modelDialog.show();
    }

    /**
     * A weight band of the filter popup was tapped: that band toggles and the others clear. The
     * tracking upload sends the new value, or "" when it was cleared.
     */
    public void toggleWeightFilter(View tab1, View tab2, View tab3, View tab4, View tab5, View clicked) {
        View[] tabs = {tab1, tab2, tab3, tab4, tab5};
        String[] bands = {"5吨以下", "5-10吨", "10-20吨", "20-30吨", "30吨以上"};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == clicked) {
                // weightSel is computed from the state before the flip. Tapping an unselected
                // third band sets "10-20吨" and selects it, and tapping it again sets "" and
                // deselects it. Bands are matched by identity, so clicked must be one of the five
                // views passed in.
                weightSel = clicked.isSelected() ? "" : bands[i];
                clicked.setSelected(!clicked.isSelected());
            } else {
                tabs[i].setSelected(false);
            }
        }
        TrackManager trackManager = TrackManager.getInstance();
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), new String[]{AppUtils.getUid(context), "clickButton", weightSel, "", "android", Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "买车"});
    }

    /**
     * The filter popup opens with the choices held in the cache, which the chips and the home
     * shortcuts change as well.
     */
    public void syncFilterPopup() {
        // These may be null when a key was never set. String.equals(null) returns false, so
        // nothing is selected for a null value.
        weightSel = CacheManager.getInstance().getValue("filter_weight");
        priceSel = CacheManager.getInstance().getValue("filter_price");
        timeSel = CacheManager.getInstance().getValue("filter_time");
        yearSel = CacheManager.getInstance().getValue("filter_year");
        View content = filterPop.getContentView();
        int[] ids = {R.id.weight1, R.id.weight2, R.id.weight3, R.id.weight4, R.id.weight5,
                R.id.price1, R.id.price2, R.id.price3, R.id.price4, R.id.price5,
                R.id.time1, R.id.time2, R.id.time3, R.id.time4, R.id.time5,
                R.id.year1, R.id.year2, R.id.year3, R.id.year4, R.id.year5, R.id.year6};
        for (int id : ids) {
            TextView option = content.findViewById(id);
            String label = option.getText().toString();
            // Each option is tested against all four values, not only those of its own group. The
            // strings the listeners store are distinct across the four groups, so an option can
            // only match its own group's value.
            option.setSelected(label.equals(weightSel) || label.equals(priceSel) || label.equals(timeSel) || label.equals(yearSel));
        }
    }

    /**
     * The filter popup's apply button: the four choices go into the cache keys SearchPresenter
     * reads, then the popup closes and the list reloads.
     */
    public void applyFilters() {
        // The pending values overwrite whatever was cached, so an option cleared in the popup
        // removes its chip once reloadData rebuilds the row.
        CacheManager.getInstance().putValue("filter_weight", weightSel);
        CacheManager.getInstance().putValue("filter_price", priceSel);
        CacheManager.getInstance().putValue("filter_time", timeSel);
        CacheManager.getInstance().putValue("filter_year", yearSel);
        dismissPopWindow(filterPop);
        reloadData();
    }

    /**
     * A sub-type picked in the model dialog.
     */
    public void refreshList() {
        reloadData();
    }

    /**
     * A hot category picked in the model dialog.
     */
    public void changeModel() {
        reloadData();
    }

    @Override
    public void showError           () {
        // A failed search ends the loader and the refresh or load-more spinner.
        if (loadView != null && loadView.isShowing()) {
            loadView.dismiss();
        }
        // Both spinners are finished, because the failed request may have been either a refresh or
        // a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Applies one page of regular search results. A null result or a null list ends the loader and
     * the spinners as a failed search does. Page 1 replaces everything shown, and later pages
     * append to it.
     */
    @Override
    public void showSearchResult(SearchBean result) {
        if (result == null) { showError(); return; }
        List<SearchBean.DatesBean> list = result.getDatas();
        if (list == null) { showError(); return; }

        if (loadView != null && loadView.isShowing()) {
            loadView.dismiss();
        }

        // page shows which request this is. Page 1 is a fresh search, so both lists are emptied
        // and the refresh spinner ends; later pages empty only the per-page list and end the
        // load-more spinner.
        if (page == 1) {
            searchDates.clear();
            searchDatesTotal.clear();
            refreshLayout.finishRefresh();
        } else {
            searchDates.clear();
            refreshLayout.finishLoadMore();
        }

        searchDates.addAll(list);

        // Regular results are marked type 1 here and recommended ones type 2 in showDates, so the
        // two kinds stay distinguishable within the shared list.
        for (SearchBean.DatesBean dates : searchDates) {
            dates.setType(1);
        }

        searchDatesTotal.addAll(searchDates);
        // Fewer than five items in total, for example a first page of 3, turns load-more off and
        // fetches recommended items. In that case the list is redrawn in showDates once they
        // arrive, not here; with five or more items it is redrawn now.
        if (searchDatesTotal.size() < 5) {
            refreshLayout.setEnableLoadMore(false);
            // too few results: also load the sales-recommended equipment
            SearchPresenter prst = (SearchPresenter) presenter;

            // The extra query asks for the first 20 items that carry the qualityEquipment tag.
            // SearchResultObserver delivers them through showDates.
            HashMap<String, String> params = SpanUtils.buildMap("pageSize", "20", "pageIndex", "1");
            params.put("tagCodes.mq", "qualityEquipment");
            // The SearchModel instance is not kept. Its request is tied to the presenter's
            // disposables and delivered through the observer.
            new SearchModel(prst.disposables, new SearchResultObserver(prst), params);
        } else {
            listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showAddresses(List<AddressBean> result, boolean isDialog) {
        cities = result;
        if (isDialog) {
            showAddressDialog();
        }

    }

    @Override
    public void showCategories(List<CategorysBean> result, boolean isDialog) {
        models = result;
        if (isDialog) {
            showModelDialog();

        }
    }

    @Override
    public void showDates(List<SearchBean.DatesBean> result) {
        searchDatesCurrent.addAll(result);
        if (loadView != null && loadView.isShowing()) {
            loadView.dismiss();
        }
        for (SearchBean.DatesBean dates : searchDatesCurrent) {
            dates.setType (2);
        }
        searchDatesTotal.addAll(searchDatesCurrent);

        // This redraw also shows the regular items, which showSearchResult left undrawn when the
        // total was under five.
        listAdapter.notifyDataSetChanged();
    }

}
