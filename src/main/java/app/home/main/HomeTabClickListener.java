/*
 * Handles a tap on a home entrance tab taken from HomeFragment.tabList. The tab's content chooses
 * one of three actions: reload the buy list, switch to the sell page through the fragment's
 * listener, or open the content as a URL in WebActivity. Each branch sends a track record and logs
 * a home_tab analytics event.
 */
package app.home.main;

import android.content.Intent;
import android.os.Build;

import com.solneza.daxiangapp.bean.HomeTabBean;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.WebActivity;

import app.cache.CacheManager;
import app.callback.PositionListener;
import app.util.TrackCallback;
import app.util.TrackManager;
import common.util.AppUtils;
import common.util.DeviceInfo;

import java.util.HashMap;

public class HomeTabClickListener implements PositionListener {
    public final HomeFragment homeFragment;

    public HomeTabClickListener(HomeFragment homeFragment) {this.homeFragment = homeFragment;}

    @Override
    public void onPositionClick(int position) {
        // Filled with a "tab" entry in each branch before the event is logged.
        HashMap<String, String> hashMap = new HashMap<>();
        HomeTabBean tabBean = homeFragment.tabList.get(position);
        // getContent must be non-null; "BuyFragment" and "SellFragment" are matched exactly, and
        // any other value is treated as a page URL.
        if (tabBean.getContent().equals("BuyFragment")) {
            // The cached newAddEquipment value is emptied before reloadData runs.
            CacheManager.getInstance().putValue("newAddEquipment", "");
            homeFragment.reloadData();
            hashMap.put("tab", "买车");
            TrackManager trackManager = TrackManager.getInstance();
            String[] params = {AppUtils.getAppVersion(homeFragment.context), "clickButton", "买车页", "", "android", Build.VERSION.RELEASE,
                    Build.BRAND, DeviceInfo.getDeviceId(), "", "", "首页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            AppUtils.logEvent("home_tab", hashMap);
        } else if (tabBean.getContent().equals("SellFragment")) {
            if (homeFragment.listener != null) {
                // Index 2 is passed to the fragment's listener; with no listener the page switch
                // is skipped but tracking still happens.
                homeFragment.listener.onIndexSelected(2);
            }
            TrackManager trackManager = TrackManager.getInstance();
            String[] params = {AppUtils.getAppVersion(homeFragment.context), "clickButton", "卖车页", "", "android", Build.VERSION.RELEASE,
                    Build.BRAND, DeviceInfo.getDeviceId(), "", "", "首页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            hashMap.put("tab", "卖车");
            AppUtils.logEvent("home_tab", hashMap);
        } else {
            TrackManager trackManager = TrackManager.getInstance();
            // The tab name fills the page field of the track record.
            String[] params = {AppUtils.getAppVersion(homeFragment.context), "clickButton", tabBean.getName(), "", "android", Build.VERSION.RELEASE,
                    Build.BRAND, DeviceInfo.getDeviceId(), "", "", "首页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            Intent intent = new Intent(homeFragment.context, WebActivity.class);
            intent.putExtra("url", tabBean.getContent());
            intent.putExtra("title", tabBean.getName());
            homeFragment.startActivity(intent);
            hashMap.put("tab", tabBean.getName());
            AppUtils.logEvent("home_tab", hashMap);
        }
    }
}
