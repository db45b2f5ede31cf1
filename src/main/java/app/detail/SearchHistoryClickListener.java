/*
 * Handles a tap on a search history entry. The entry moves to the front of the history, and both
 * the history and the chosen text are saved to preferences. The text goes back to the caller with
 * result code 1, a tracking record and a search event are sent, and the activity finishes.
 */
package app.detail;

import android.content.Intent;
import android.os.Build;

import app.callback.PositionListener;
import app.util.PrefsManager;
import app.util.TrackCallback;
import app.util.TrackManager;

import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.SearchActivity;

import common.util.CommonUtils;
import common.util.DeviceInfo;

import java.util.HashMap;

public class SearchHistoryClickListener implements PositionListener {
    public final SearchActivity activity;

    public SearchHistoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionClick(int position) {
        // Removing and then adding at the head keeps a single copy: tapping position 2 of [a, b,
        // c] gives [c, a, b].
        String content = activity.historyList.remove(position);
        activity.historyList.addFirst(content);

        // The whole reordered list is serialized to JSON with the activity's Gson. Each apply
        // writes asynchronously.
        PrefsManager.getInstance().prefs.edit().putString("search_history", activity.gson.toJson(activity.historyList)).apply();
        PrefsManager.getInstance().prefs.edit().putString("search_content", content).apply();
        Intent intent = new Intent();
        intent.putExtra("content", content);
        activity.setResult(1, intent);

        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("type", "历史记录");
        TrackManager trackManager = TrackManager.getInstance();
        String[] params = {CommonUtils.getUserId(activity), "clickButton", "历史记录", "", "android",
                Build.VERSION.RELEASE, Build.BRAND, DeviceInfo.getDeviceId(), "", "", "搜索页"};
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
        CommonUtils.onEvent("search", map);
        activity.finish();
    }
}
