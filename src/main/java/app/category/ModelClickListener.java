/*
 * Handles a tap on a model row. It caches the model's id and name, refreshes the model list, logs
 * a buy_brand event with the brand and model read back from the cache, calls apply on the panel's
 * selectListener and cancels the panel.
 */
package app.category;

import android.text.TextUtils;

import app.buy.DialogHolder;
import app.callback.PositionListener;
import app.cache.CacheManager;
import common.util.AppUtils;

import java.util.HashMap;

public class ModelClickListener implements PositionListener {
    public final ModelObserver observer;

    public ModelClickListener(ModelObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onPositionClick(int position) {
        // Row 0 is the entry ModelObserver inserts with an empty id, so picking that row stores an
        // empty model filter.
        CacheManager.getInstance().putValue("filter_brand2", this.observer.panel.models.get(position).getId());
        CacheManager.getInstance().putValue("seled_brand2", this.observer.panel.models.get(position).getName());

        this.observer.panel.modelAdapter.notifyDataSetChanged();
        HashMap<String,String> data = new HashMap<>();
        // A cached hot brand id takes precedence over the regular one. BrandClickListener clears
        // it whenever a normal brand is picked.
        if(!TextUtils.isEmpty(CacheManager.getInstance().getValue("filter_brand_hot"))){
            data.put("isHot","热门");
            data.put("brandid",CacheManager.getInstance().getValue("filter_brand_hot"));
        }else{
            data.put("isHot","非热门");
            data.put("brandid",CacheManager.getInstance().getValue("filter_brand"));

        }
        data.put("brand",CacheManager.getInstance().getValue("seled_brand"));
        data.put("model",CacheManager.getInstance().getValue("seled_brand2"));
        data.put("modelid",CacheManager.getInstance().getValue("filter_brand2"));

        AppUtils.trackEvent("buy_brand",data);
        // selectListener must implement DialogHolder, because it is cast to that type before apply
        // is called.
        if (this.observer.panel.selectListener != null) {
            ((DialogHolder) this.observer.panel.selectListener).apply();
        }

        this.observer.panel.cancel();
    }
}
