package app.category;

import app.adapter.BrandAdapter;

import com.solneza.daxiangapp.model.ModelModel;

/**
 * A hot brand picked in the grid: the model drawer opens with that brand's models.
 */
public class BrandAdapterCallback implements BrandAdapter.BrandSelectCallback {
    public final BrandModelDialog panel;

    public BrandAdapterCallback(BrandModelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onBrandSelect(int position) {
        if (panel.drawer != null) {
            panel.drawer.openDrawer(panel.modelContainer);
        }
        new ModelModel(panel.disposables, new ModelObserver(panel), panel.brandAdapter.brands.get(position).getId());
    }
}
