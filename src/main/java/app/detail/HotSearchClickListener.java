/*
 * Handles a tap on a hot search word in SearchActivity. It sends a click tracking record built
 * from user and device details, logs a search event naming the word, then hands the word to
 * saveSearchHistory.
 */
package app.detail;

import android.os.Build;

import app.callback.PositionListener;
import app.util.TrackCallback;
import app.util.TrackManager;

import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.SearchActivity;

import common.util.CommonUtils;
import common.util.DeviceInfo;

import java.util.HashMap;

public class HotSearchClickListener implements PositionListener {
    public final SearchActivity activity;

    public HotSearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionClick(int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", activity.hotWords.get(position));
        map.put("type", "热门搜索");
        TrackManager trackManager = TrackManager.getInstance();
        // The array is positional: user id, action, button label, platform, OS release, brand and
        // device id sit in fixed slots, with the page label last.
        String[] params = {CommonUtils.getUserId(activity), "clickButton", "热门搜索", "", "android",
                Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "搜索页"};
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
        CommonUtils.onEvent("search", map);
        // The word is read from hotWords by position twice, so the position must be in range.
        activity.saveSearchHistory(activity.hotWords.get(position));
    }
}
