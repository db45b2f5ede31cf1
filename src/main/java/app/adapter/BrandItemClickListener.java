package app.adapter;

import app.callback.PositionListener;
import app.cache.CacheManager;

public class BrandItemClickListener implements PositionListener {
    public final BrandAdapter dialog;

    public BrandItemClickListener(BrandAdapter dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositionClick(int position) {
        // position must be a valid index into dialog.brands. The id and name are cached before the
        // refresh and the callback, so both run after the selection is stored.
        CacheManager.getInstance().putValue("filter_brand_hot", dialog.brands.get(position).getId());
        CacheManager.getInstance().putValue("seled_brand", dialog.brands.get(position).getName());
        dialog.hotAdapter.notifyDataSetChanged();
        if (dialog.selectCallback != null) {
            dialog.selectCallback.onBrandSelect(position);
        }
    }
}
