package app.adapter;

import app.callback.PositionListener;
import app.cache.CacheManager;

public class BrandItemClickListener implements PositionListener {
    public final BrandAdapter adapter;

    public BrandItemClickListener(BrandAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPositionClick(int position) {
        // position must be a valid index into adapter.brands. The id and name are cached before the
        // refresh and the callback, so both run after the selection is stored.
        CacheManager.getInstance().putValue("filter_brand_hot", adapter.brands.get(position).getId());
        CacheManager.getInstance().putValue("seled_brand", adapter.brands.get(position).getName());
        adapter.hotAdapter.notifyDataSetChanged();
        if (adapter.selectCallback != null) {
            adapter.selectCallback.onBrandSelect(position);
        }
    }
}
