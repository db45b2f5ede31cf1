/*
 * Handles a tap on a row of the recommended-car list that ListFragment shows. It reads the tapped
 * item from the fragment's items list, sends tracking and analytics records, and opens
 * DetailActivity for that item. All fragment state is reached through the FindNewsObserver that
 * created this listener, so items must already be filled by that observer's onSuccess before a
 * click arrives.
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

public class FindNewsItemClickListener implements PositionListener {
    public final ListFragment.FindNewsObserver observer;

    public FindNewsItemClickListener(ListFragment.FindNewsObserver observer) {this.observer = observer;}

    @Override
    public void onPositionClick(int position) {
        // Everything below runs only when AppUtils.isFastClick(2000L) returns true; when it
        // returns false the tap does nothing at all.
        if (AppUtils.isFastClick(2000L)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("page", "首页");
            hashMap.put("detailid", observer.listFragment.items.get(position).getId());
            hashMap.put("title", observer.listFragment.items.get(position).getTitle());
            // type "0" and "1" each send a track-log record with their own list label; any other
            // type sends no track record but still logs jump_detail and opens the page.
            if ("0".equals(observer.listFragment.type)) {
                hashMap.put("label", "最新好车");
                TrackManager trackManager = TrackManager.getInstance();
                String[] params = {AppUtils.getAppVersion(observer.listFragment.context), "click", "详情页", "", "android", Build.VERSION.RELEASE,
                        Build.BRAND, DeviceInfo.getDeviceId(), "", "", "最新好车"};
                // The record is built from the shared TrackManager's disposables and a
                // TrackCallback over it, plus eleven positional fields; the created object is not
                // kept.
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            } else if ("1".equals(observer.listFragment.type)) {
                hashMap.put("label", "推荐好车");
                TrackManager trackManager = TrackManager.getInstance();
                String[] params = {AppUtils.getAppVersion(observer.listFragment.context), "click", "详情页", "", "android", Build.VERSION.RELEASE,
                        Build.BRAND, DeviceInfo.getDeviceId(), "", "", "推荐好车"};
                new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
            }
            AppUtils.logEvent("jump_detail", hashMap);
            Intent intent = new Intent(observer.listFragment.context, DetailActivity.class);
            // The page URL is ApiUrls.detailUrl, then the item id, then a fixed query, so an id of
            // 42 gives detailUrl + "42?daxiangapp=android".
            intent.putExtra("url", ApiUrls.detailUrl + observer.listFragment.items.get(position).getId() + "?daxiangapp=android");
            intent.putExtra("title", observer.listFragment.items.get(position).getTitle());
            intent.putExtra("share", true);
            intent.putExtra("id", observer.listFragment.items.get(position).getId());
            intent.putExtra("imgUrl",observer.listFragment.items.get(position).getImgUrl());
            observer.listFragment.startActivity(intent);
        }
    }
}
