/*
 * Handles a pick from the sort option list. It stores the chosen label under the cache key the
 * search presenter reads for sorting and sets a short title on the fragment. It then sends a
 * tracking log, closes the popup, reloads results and records an analytics event. Every step
 * indexes options with the same position.
 */
package app.buy;

import android.os.Build;

import com.solneza.daxiangapp.model.TrackUpLogModel;

import app.cache.CacheManager;
import app.callback.PositionListener;
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.util.TrackCallback;
import app.util.TrackManager;

import java.util.HashMap;
import java.util.List;

public
class SortOptionListener implements PositionListener{
    public final BuyFragment panel;
    public final List<String> options;

    public SortOptionListener(BuyFragment buyFragment, List<String> options) {
        panel = buyFragment;
        this.options = options;
    }

    @Override
    public void onPositionClick(int position) {

        // position must be a valid index into options. The sort is cached before reloadData so the
        // reload reads it.
        CacheManager.getInstance().putValue("filter_sort", options.get(position));
        // The presenter does not name this default label, so its fallback branch sorts by
        // createTime descending. Price labels become an arrow plus price, and any other label
        // loses its leading 按 character.
        if (options.get(position).equals("默认排序")) {
            panel.filterTitleText.setText("排序");
        } else if(options.get(position).contains("从低到高"))
        {
            panel.filterTitleText.setText("↑价格");
        } else if(options.get(position).contains("从高到低"))
        {
            panel.filterTitleText.setText("↓价格");
        }else{
            panel.filterTitleText.setText(options.get(position).replace("按",""));
        }
        TrackManager trackManager = TrackManager.getInstance();
        // The tracking fields are positional: page name, clickButton, the 买车 label, an empty slot,
        // platform, OS release, device brand, device id, the 排序 label, the chosen option and 买车
        // again.
        String[] strings = {AppUtils.getPageName(panel.activity),"clickButton","买车","", "android", Build.VERSION.RELEASE,
                Build.BRAND, DeviceInfo.getDeviceId(),"排序", options.get(position), "买车"};
        new TrackUpLogModel(trackManager.disposables,new TrackCallback(trackManager),strings);

        panel.sortAdapter.notifyDataSetChanged();
        panel.dismissPopWindow(panel.sortPop);
        panel.reloadData();
        // The analytics event carries the raw chosen label under the sort property, not the
        // shortened title.
        HashMap<String, Object> prop = new HashMap<>();
        prop.put("sort", options.get(position));
        AppUtils.trackEvent("buy_sort", prop);
    }
}
