package app.category;

import app.adapter.BrandAdapter;

/**
 * Overrides nothing; it only keeps a reference to the panel.
 */
public class BrandAdapterCallback implements BrandAdapter.BrandSelectCallback {
    public final BrandModelDialog panel;

    public BrandAdapterCallback(BrandModelDialog panel) {
        this.panel = panel;
    }
}
