/*
 * Handles a tap on a brand row. It sends a click tracking upload, stores the brand's id and name
 * in CacheManager, refreshes the brand list, opens the model drawer and starts a ModelModel load,
 * whose ModelObserver fills the drawer with that brand's models.
 */
package app.category;

import android.os.Build;

import com.solneza.daxiangapp.bean.BrandBean;
import com.solneza.daxiangapp.model.ModelModel;
import com.solneza.daxiangapp.model.TrackUpLogModel;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;

import app.callback.PositionListener;
import app.cache.CacheManager;
import common.util.AppUtils;
import common.util.DeviceInfo;
import app.util.TrackCallback;
import app.util.TrackManager;

import java.util.List;

public class BrandClickListener implements PositionListener {

    public final BrandModelDialog panel;
    /**
     * This is the same sorted list the BrandAdapter was built from in BrandObserver, so a click
     * position points at the row that was shown.
     */
    public final List<AZItemEntity<BrandBean>> brands;

    public BrandClickListener(BrandModelDialog panel, List<AZItemEntity<BrandBean>> brands) {
        this.panel = panel;
        this.brands = brands;
    }

    @Override
    public void onPositionClick(int position) {

        TrackManager trackManager = TrackManager.getInstance();
        // The upload fields are positional, so their order must stay as it is. The brand id goes
        // in the ninth slot.
        String[] params = {AppUtils.getClientId(panel.context), "clickButton", "品牌", "", "android", Build.VERSION.RELEASE,
                Build.BRAND, DeviceInfo.getInfo(), this.brands.get(position).getValue().getId(),
                "品牌", "买车"};
        new TrackUpLogModel(trackManager.disposables, new TrackCallback(trackManager), params);
        CacheManager.getInstance().putValue("filter_brand", this.brands.get(position).getValue().getId());
        CacheManager.getInstance().putValue("seled_brand", this.brands.get(position).getValue().getName());
        // A hot brand picked before would override this one in the search.
        CacheManager.getInstance().putValue("filter_brand_hot", "");
        this.panel.brandAdapter.notifyDataSetChanged();
        if (this.panel.drawer != null) {
            this.panel.drawer.openDrawer(this.panel.modelContainer);
        }

        String brandId = this.brands.get(position).getValue().getId();
        // When this load succeeds, ModelObserver refills panel.models in place, replacing the
        // models of any brand picked earlier.
        new ModelModel(this.panel.disposables, new ModelObserver(this.panel), brandId);
    }
}
