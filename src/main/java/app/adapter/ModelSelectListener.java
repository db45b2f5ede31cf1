/*
 * Handles a pick in CategoryFilterAdapter's hot grid. It records the chosen category's id and name
 * in CacheManager and redraws the grid. When the adapter has a callback, it also clears the other
 * model keys, redraws the handler's two lists, sends a tracking event, asks the outer filter to
 * change model, and finally calls cancel() on the handler's outer object.
 */
package app.adapter;

import app.buy.CategoryHolder;
import app.cache.CacheManager;
import app.callback.PositionListener;
import app.category.CategoryPickerDialog;

import common.util.AppUtils;

import java.util.HashMap;

public class ModelSelectListener implements PositionListener {
    public final CategoryFilterAdapter owner;

    public ModelSelectListener(CategoryFilterAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionClick(int position) {
        //记录最新的选择
        CacheManager.getInstance().putValue("filter_model_hot",
                owner.categories.get(position).getId());
        CacheManager.getInstance().putValue("seled_model",
                owner.categories.get(position).getName());
        owner.hotAdapter.notifyDataSetChanged();
        //把选择状态传递给外面
        if (owner.callback != null) {
            // owner.callback must be a CategoryPickerDialog.CategoryClickHandler here, otherwise
            // this cast throws ClassCastException.
            CategoryPickerDialog.CategoryClickHandler handler = ((CategoryPickerDialog.CategoryClickHandler) owner.callback);
            // Clears the non-hot model keys so an earlier list pick does not stay recorded beside
            // the hot one; the two adapters are redrawn right after.
            CacheManager.getInstance().putValue("filter_model", "");
            CacheManager.getInstance().putValue("filter_model2", "");
            CacheManager.getInstance().putValue("seled_model2", "");
            if (handler.outer.categoryAdapter != null) {
                handler.outer.categoryAdapter.notifyDataSetChanged();
            }
            if (handler.outer.childAdapter != null) {
                handler.outer.childAdapter.notifyDataSetChanged();
            }
            HashMap<String, String> patPageData = new HashMap<>();
            patPageData.put("isHot", "热门");
            // Name and id are read back from the cache keys written above, and the type fields are
            // sent empty.
            patPageData.put("model", CacheManager.getInstance().getValue("seled_model"));
            patPageData.put("modelid", CacheManager.getInstance().getValue("filter_model_hot"));
            patPageData.put("type", "");
            patPageData.put("typeid", "");
            //埋点
            AppUtils.trackEvent("buy_model", patPageData);

            //刷新外面的列表
            if (handler.outer.selectListener != null)
                ((CategoryHolder.FilterChangeListener) handler.outer.selectListener).outer.changeModel();
            // cancel() runs only after the cache, both lists and the outer filter have been
            // updated.
            handler.outer.cancel();
        }

    }
}
