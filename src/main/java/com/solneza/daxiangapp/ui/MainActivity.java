/*
 * Hosts the app's four bottom tabs (home, buy, sell, mine) in a ViewPager2 that cannot be swiped,
 * so the RadioGroup is the only way to change pages. init relies on the views that initView looks
 * up, so initView must have run first. Checking a radio lands in onCheckedChanged, which updates
 * selectedTab and currentTab, moves the pager, and sends an analytics event and a track log;
 * fragments ask for tab changes through the IndexCallback methods. selectedTab tells
 * onActivityResult which fragment's city dialog gets a city-pick result, and currentTab decides
 * what the back button does.
 */
package com.solneza.daxiangapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.ConfigBean;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.umeng.analytics.MobclickAgent;

import common.util.AppUtils;
import common.util.DeviceInfo;
import app.adapter.FragmentAdapter;
import app.buy.BuyFragment;
import app.home.main.HomeFragment;
import app.sell.SellFragment;
import app.mine.share.MineFragment;
import app.callback.IndexCallback;
import app.cache.CacheManager;
import modules.car.app.observer.ConfigObserver;
import com.solneza.daxiangapp.app.utils.LocationUtils;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目入口，包含4个Fragment：首页、买车、卖车、我的
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, IndexCallback {

    /**
     * Order matters: position 0 to 3 here must match the tab indices used by setCurrentItem and by
     * selectedTab/currentTab.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager2 viewPager;

    public RadioGroup tabGroup;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    public HomeFragment homeFragment;
    public BuyFragment buyFragment;
    public SellFragment sellFragment;
    public MineFragment mineFragment;
    public ConfigBean config;
    public RadioButton homeTab, buyTab, sellTab, mineTab;
    public long lastBackPressTime; // 上次按返回键的时间，用于双击退出
    public BuyTabListener buyTabListener;
    /**
     * Index of the page actually shown; onBackPressed returns to 0 first and only allows exit from
     * there.
     */
    public int currentTab = 0;
    public int selectedTab = 0; // 决定选城结果回填到哪个Fragment
    /**
     * Replaced by a fresh map on every onCheckedChanged, so only the single "tab" key is ever sent
     * per click.
     */
    public Map<String, String> eventParams = new HashMap<>(); // 首页底部Tab切换点击事件

    /**
     * Only indices 0 to 2 check a radio; any other index just updates currentTab. The buy listener
     * is notified after the radio is checked, so the buy page is already selected when it reacts.
     */
    @Override
    public void onIndexSelected(int index) {
        if (tabGroup != null) {
            if (index == 0) {
                homeTab.setChecked(true);
            } else if (index == 1) {
                buyTab.setChecked(true);
                if (buyTabListener != null) buyTabListener.onCheckTab();
            } else if (index == 2) {
                sellTab.setChecked(true);
            }
        }
        currentTab = index;
    }

    @Override
    public void onCleared() {
        // Checking the radio first lets onCheckedChanged switch the pager before the buy page is
        // told to react.
        buyTab.setChecked(true);
        if (buyTabListener != null) buyTabListener.onCheckBuyTab();
    }

    /**
     * Builds the four fragments, wires the pager, seeds the cached city and requests the config.
     */
    @Override
    public void init() {
        homeFragment = new HomeFragment();
        // Home and mine fragments get this activity as their callback; buy and sell do not.
        homeFragment.listener = this; // 接口回调
        buyFragment = new BuyFragment();
        sellFragment = new SellFragment();
        mineFragment = new MineFragment();
        mineFragment.listener = this;
        fragments.add(homeFragment);
        fragments.add(buyFragment);
        fragments.add(sellFragment);
        fragments.add(mineFragment);
        viewPager.setUserInputEnabled(false);  // 禁止viewPager滑动
        // Keeps up to two pages on each side alive, so switching tabs does not recreate the
        // neighbouring fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentAdapter(this, fragments));
        // 定位，获取一次初始值
        if (LocationUtils.hasPermission(MainActivity.this)) {
            // Runs only when location permission is granted; a null address leaves
            // "filter_location" unset.
            Address address = LocationUtils.getAddress(LocationUtils.getLastLocation(new WeakReference<>(this), LocationUtils.provider));
            if (address != null) {
                CacheManager.getInstance().putValue("filter_location", address.getLocality());
            }
        }
        // 获取config
        Api.getApiService().getConfig("2").compose(RxSchedulers.ioMain()).map(new BaseMapFunction<>())
                .subscribe(new ConfigObserver(this));
    }

    /**
     * The checked-change listener is attached last so every tab view is already found when the
     * first callback can arrive.
     */
    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_main);
        tabGroup = findViewById(R.id.rg_main_nav);
        homeTab = findViewById(R.id.rb_main_home);
        buyTab = findViewById(R.id.rb_main_buy);
        sellTab = findViewById(R.id.rb_main_sell);
        mineTab = findViewById(R.id.rb_main_mine);
        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Only the two-argument overload is overridden with an empty body; the one-argument
     * onSaveInstanceState is inherited unchanged.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // 不在此层级保存fragment状态
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch below uses resultCode, not requestCode, so any launched activity returning 2, 3
        // or 4 triggers these branches.
        super.onActivityResult(requestCode, resultCode, data);
        // 2:登录 ,3:选城 ,4:刷新我的页面
        if (resultCode == 2) {
            // Login succeeded: select the mine tab, reload its data, and record tab 3 as current.
            mineTab.setChecked(true);
            if (mineFragment != null) mineFragment.getCenterData();
            currentTab = 3;
        }else if (resultCode == 3) {
            // selectedTab still holds the tab that opened the city picker; values 2 and 3 make
            // this result do nothing.
            if (selectedTab==0) {
                if (homeFragment == null) return;
                String name = data.getStringExtra("cityname");
                String id = data.getStringExtra("cityid");
                if (TextUtils.isEmpty(name)) return;
                // Drops the last character of the city name, e.g. "ABC" becomes "AB"; an empty
                // name returned earlier, so the substring never goes negative.
                name = name.substring(0, name.length() - 1);
                if (homeFragment.findCarDialog!=null) {
                    homeFragment.findCarDialog.cityText.setText(name);
                    homeFragment.findCarDialog.area = id;
                }
            }else if (selectedTab==1) {
                if (buyFragment == null) return;
                String name = data.getStringExtra("cityname");
                if (!TextUtils.isEmpty(name)) {
                    name = name.substring(0, name.length() - 1);
                    String id = data.getStringExtra("cityid");
                    if (buyFragment.findCarDialog!=null) {
                        buyFragment.findCarDialog.cityText.setText(name);
                        buyFragment.findCarDialog.area = id;
                    }
                }
            }
        }else if (resultCode == 4) {
            Log.e("result","result");
            // Mine page is reloaded only when the caller set "ismainrefresh" to true.
            if(data.getBooleanExtra("ismainrefresh",false)){   // 刷新我的页面
                if (mineFragment!=null) mineFragment.getCenterData();
            }
        }
    }

    /**
     * Back is handled in priority order: open buy-page popups, then a non-home tab, then
     * double-press exit.
     */
    @Override
    public void onBackPressed() {
        // 先关闭买车页的PopupWindow
        boolean isClose = false;
        if (buyFragment!=null) {
            // If either popup is showing, both are dismissed and the back press is consumed.
            if (buyFragment.sortPop != null && buyFragment.sortPop.isShowing()) {
                isClose = true;
                buyFragment.dismissPopWindow(buyFragment.sortPop);
                buyFragment.dismissPopWindow(buyFragment.filterPop);
            }else if(buyFragment.filterPop != null && buyFragment.filterPop.isShowing()){
                isClose = true;
                buyFragment.dismissPopWindow(buyFragment.sortPop);
                buyFragment.dismissPopWindow(buyFragment.filterPop);
            }
        }
        if(isClose) return;
        if (currentTab != 0) { // 判断所在tab页面
            currentTab = 0;
            homeTab.setChecked(true);
        } else { // home界面执行双击操作
            // Exit needs two presses within 2000 ms: first press at 10000, second at 11500 gives
            // 1500 and exits; a second press at 12500 shows the toast again and restarts the
            // window.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                MobclickAgent.onKillProcess(this);
                // 上报埋点
                TrackManager trackManager = TrackManager.getInstance();
                // Track log array: channel, action, page label, an empty field, platform, OS
                // release, brand, device id, then three empty fields.
                String[] logParams = {AppUtils.getChannel(this), "exitApp", "app退出", "", "android", Build.VERSION.RELEASE,
                        Build.BRAND, DeviceInfo.getDeviceId(), "", "", ""};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);
                // 关闭所有Activity
                App app = App.getInstance();
                if (app.activityList != null) {
                    // Finishes every tracked activity still running, then clears the list before
                    // this activity's own back handling.
                    for (Activity activity : app.activityList) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                    app.activityList.clear();
                }
                super.onBackPressed();
            } else {
                AppUtils.showToast("再按一次退出应用");
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case sets the tab indices, moves the pager and sends a track log; buy, sell and
        // mine delegate to their show methods.
        eventParams = new HashMap<>();
        switch (checkedId) {
            case R.id.rb_main_home: { // 首页
                selectedTab = 0;
                currentTab = 0;
                // Label refresh and track log need the fragment; the pager switch and event happen
                // regardless.
                if (homeFragment != null) {
                    homeFragment.refreshFilterLabels();
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logParams = {AppUtils.getChannel(homeFragment.context), "entry", "首页", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", ""};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);
                }
                viewPager.setCurrentItem(selectedTab, false);
                eventParams.put("tab", "首页");
                AppUtils.onEvent("main_tab", eventParams);
                break;
            }
            case R.id.rb_main_buy: { // 买车
                showBuyTab();
                if (buyFragment != null) {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logParams = {AppUtils.getChannel(buyFragment.activity), "entry", "买车", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", ""};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);
                }
                break;
            }
            case R.id.rb_main_sell: { // 卖车
                showSellTab();
                if (sellFragment != null) {
                    TrackManager trackManager = TrackManager.getInstance();
                    String[] logParams = {AppUtils.getChannel(sellFragment.context), "entry", "卖车", "", "android",
                            Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", ""};
                    new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);
                }
                break;
            }
            case R.id.rb_main_mine: { // 我的
                // showMineTab may divert to login, yet getCenterData still runs on the fragment
                // below.
                showMineTab();
                Log.e("mine","mine");
                if (mineFragment != null) {
                    mineFragment.getCenterData();
                    // The track log needs the fragment's context, which is checked here.
                    if (mineFragment.context != null) {
                        TrackManager trackManager = TrackManager.getInstance();
                        String[] logParams = {AppUtils.getChannel(mineFragment.context), "entry", "我的页面", "", "android",
                                Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", ""};
                        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), logParams);
                    }
                }
                break;
            }
        }
    }

    // 切换到买车
    public void showBuyTab() {
        // selectedTab and currentTab both move to 1 before the pager switch.
        selectedTab = 1;
        currentTab = 1;
        eventParams.put("tab", "买车");
        AppUtils.onEvent("main_tab", eventParams);
        viewPager.setCurrentItem(selectedTab, false);
        // When called from onCheckedChanged the radio is already checked, so this changes nothing;
        // when called directly it brings the radio in line with the page.
        buyTab.setChecked(true);
    }

    // 切换到卖车
    public void showSellTab() {
        selectedTab = 2;
        currentTab = 2;
        eventParams.put("tab", "卖车");
        AppUtils.onEvent("main_tab", eventParams);
        viewPager.setCurrentItem(selectedTab, false);
        sellTab.setChecked(true);
    }
    // 切换到我的界面，未登录时先跳转登录
    public void showMineTab() {
        // selectedTab becomes 3 even when login is required, while currentTab stays on the
        // previous tab.
        selectedTab = 3;
        if (!PrefsManager.getInstance().preferences.getBoolean("isLogin",false)) {
            // Not logged in: opens login with request code 1; a result code of 2 later selects
            // this tab via onActivityResult.
            startActivityForResult(new Intent(this, LoginActivity.class), 1);
        }else {
            currentTab = selectedTab;
            viewPager.setCurrentItem(selectedTab, false);
            if (mineFragment!=null && mineFragment.nameView!=null) {
                String phone = PrefsManager.getInstance().preferences.getString("u_phone", "");
                // Masks the middle four digits of an 11-digit number, e.g. "12345678901" becomes
                // "123****8901".
                if (!TextUtils.isEmpty(phone)) mineFragment.nameView.setText(new StringBuilder("你好，").append(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")).toString());
                else mineFragment.nameView.setText("你好,老板");
            }
         }
        // 重新选中当前的底部视图
        if (currentTab == 0) homeTab.setChecked(true);
        else if (currentTab == 1) buyTab.setChecked(true);
        else if (currentTab == 2) sellTab.setChecked(true);
        // The event is sent whether or not the login screen was opened.
        eventParams.put("tab", "我的");
        AppUtils.onEvent("main_tab", eventParams);
    }

    // 买车Tab被选中时通知买车页
    public interface BuyTabListener {
        /**
         * Called from onIndexSelected(1) after the buy radio is checked.
         */
        void onCheckTab();

        /**
         * Called from onCleared, even when the buy radio was already checked.
         */
        void onCheckBuyTab();
    }

}
