/*
 * Forwards a click on a city chip to the CityListAdapter's item listener, passing the position
 * captured when this listener was built; nothing happens while that listener is unset.
 */
package app.adapter;

import android.view.View;

public class CityChipClickListener implements View.OnClickListener {
    public final ProvinceAdapter.CityListAdapter cityListAdapter;
    public final int position;

    public CityChipClickListener(ProvinceAdapter.CityListAdapter cityListAdapter, int position) {
        this.cityListAdapter = cityListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (cityListAdapter.itemClickListener != null) {
            cityListAdapter.itemClickListener.onPositionClick(position);
        }
    }
}
