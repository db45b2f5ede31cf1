/*
 * Handles a tap on a row of the newest-car list that ListFragment shows. It sends a track record
 * and an analytics event for the tapped item, then opens DetailActivity for it. Fragment state
 * comes through the SearchObserver that built this listener, so items must already be set by its
 * onSuccess.
 */
package app.home.list;

import android.content.Intent;
import android.os.Build;

import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.ui.DetailActivity;

import app.callback.PositionListener;
import app.util.ApiUrls;
import app.util.TrackCallback;
import app.util.TrackManager;
import common.util.AppUtils;
import common.util.DeviceInfo;

import java.util.HashMap;

public class SearchItemClickListener implements PositionListener {
    public final ListFragment.SearchObserver observer;

    public SearchItemClickListener(ListFragment.SearchObserver observer) {this.observer = observer;}

    @Override
    public void onPositionClick(int position) {
        // Everything below runs only when AppUtils.isFastClick(2000L) returns true; otherwise the
        // tap does nothing.
        if (AppUtils.isFastClick(2000L)) {
            TrackManager trackManager = TrackManager.getInstance();
            // Unlike the recommended-list listener, a track record is sent for every tap, carrying
            // the item id and fixed labels whatever the type.
            String[] params = {AppUtils.getAppVersion(observer.listFragment.context), "click", "详情页", "", "android", Build.VERSION.RELEASE,
                    Build.BRAND, DeviceInfo.getDeviceId(), observer.listFragment.items.get(position).getId(), "设备", "首页"};
            new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("page", "首页");
            hashMap.put("detailid", observer.listFragment.items.get(position).getId());
            hashMap.put("title", observer.listFragment.items.get(position).getTitle());
            // The type only sets the analytics label; any other value leaves the label out of the
            // event.
            if ("0".equals(observer.listFragment.type)) {
                hashMap.put("label", "最新好车");
            } else if ("1".equals(observer.listFragment.type)) {
                hashMap.put("label", "推荐好车");
            }
            AppUtils.logEvent("jump_detail", hashMap);
            Intent intent = new Intent(observer.listFragment.context, DetailActivity.class);
            // The page URL is ApiUrls.detailUrl, the item id, then a fixed query, so id 42 gives
            // detailUrl + "42?daxiangapp=android".
            intent.putExtra("url", ApiUrls.detailUrl + observer.listFragment.items.get(position).getId() + "?daxiangapp=android");
            intent.putExtra("title", observer.listFragment.items.get(position).getTitle());
            intent.putExtra("share", true);
            intent.putExtra("id", observer.listFragment.items.get(position).getId());
            intent.putExtra("imgUrl",observer.listFragment.items.get(position).getImgUrl());
            observer.listFragment.startActivity(intent);
        }
    }
}
