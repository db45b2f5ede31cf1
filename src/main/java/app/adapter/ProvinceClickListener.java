/*
 * Applies a whole-province filter when a province row is clicked. It stores the province id and
 * name in preferences, clears the city id, refreshes the adapter, notifies the filter callback and
 * logs an address_sel event. Nothing happens without filterListener, which must be an
 * AddressDialog.FilterCallback.
 */
package app.adapter;

import android.view.View;

import app.category.AddressDialog;
import app.util.PrefsManager;
import common.util.AppUtils;

import java.util.HashMap;

public class ProvinceClickListener implements View.OnClickListener {
    public final ProvinceAdapter adapter;
    public final int position;

    public ProvinceClickListener(ProvinceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.filterListener != null) {
            PrefsManager.getInstance().putString("filter_province_id", adapter.mDataList.get(position).getValue().getId());
            // Clearing the city id records that the whole province is selected, not one of its
            // cities.
            PrefsManager.getInstance().putString("filter_city_id", "");

            PrefsManager.getInstance().putString("filter_address", adapter.mDataList.get(position).getValue().getName());

            adapter.notifyDataSetChanged();
            ((AddressDialog.FilterCallback) adapter.filterListener).onFilterApplied();

            HashMap<String, String> map = new HashMap<>();

            map.put("address", adapter.mDataList.get(position).getValue().getName());
            map.put("type", "选择全省");
            map.put("cityId","");
            map.put("provinceId", adapter.mDataList.get(position).getValue().getId());
            AppUtils.trackEvent("address_sel", map);

        }
    }
}
