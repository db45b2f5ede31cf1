/*
 * Each bind builds a new CityListAdapter over that province's children and gives it a
 * CityItemClickListener. The location view, the all-province view and the province option each get
 * a listener that holds this adapter. Picks leave the adapter through the selectionListener and
 * filterListener fields, and nothing in this class reads those fields itself. Highlights are not
 * stored here: they are recomputed from saved and cached values, so a new pick shows only after
 * the affected rows are rebound.
 */
package app.adapter;

import android.Manifest.permission;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.AddressBean;
import com.solneza.daxiangapp.widget.azlist.AZBaseAdapter;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;

import app.callback.PositionListener;
import app.cache.CacheManager;
import app.util.PrefsManager;

import java.util.List;

/**
 * Province list for the address picker. Each row shows a province with its cities in a 4-column
 * grid. The entry with id "-2" also shows the current-location row, and the entry with id "-1"
 * hides the city container. Selection state is read from PrefsManager and CacheManager on every
 * bind.
 */
public class ProvinceAdapter extends AZBaseAdapter<AddressBean> {
    /**
     * Null until the owner assigns it. Only the click listeners that hold this adapter make use of
     * it.
     */
    public SelectionListener selectionListener;
    public FilterListener filterListener;
    /**
     * Used for the padding dimension, for the city grid's GridLayoutManager and for inflating city
     * chips. Province rows inflate with the parent's context instead.
     */
    public Context context;

    /**
     * Every entry's getValue() is dereferenced on bind, so a null value fails there rather than
     * here.
     */
    public ProvinceAdapter(Context context, List<AZItemEntity<AddressBean>> list) {
        super(list);
        this.context = context;
    }

    /**
     * Background location is listed, but LocationClickListener does not require it to be granted.
     */
    public String[] permissions = new String[]{permission.ACCESS_FINE_LOCATION,
            permission.ACCESS_COARSE_LOCATION, permission.ACCESS_BACKGROUND_LOCATION};

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder returns an AddressViewHolder for every view
        // type.
        final AddressViewHolder holder = (AddressViewHolder) viewHolder;

        // Every entry needs a non-null id, since equals is called on it here and below.
        if (mDataList.get(position).getValue().getId().equals("-2")) {
            holder.locationRow.setVisibility(View.VISIBLE);
            holder.regularRow.setVisibility(View.GONE);
            // New listener objects are made on each bind so that each one carries the holder
            // currently showing this row.
            holder.locateButton.setOnClickListener(new LocationClickListener(this, holder));

            // This is the locality cached by LocationClickListener. When it is empty, the row
            // reads 全国.
            String address = CacheManager.getInstance().getValue("filter_location");
            // The style is reset to normal and unselected before the match check, because a
            // recycled holder may still be bold from an earlier bind.
            holder.locationNameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            holder.locationNameText.setSelected(false);
            if (!TextUtils.isEmpty(address)) {

                // The row is bold and selected only when the cached locality equals the saved
                // filter_address, which ProvinceClickListener sets to a province name.
                if (address.equals(PrefsManager.getInstance().getString("filter_address"))) {

                    holder.locationNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    holder.locationNameText.setSelected(true);
                }

                holder.locationNameText.setText(address);
            } else {
                holder.locationNameText.setText("全国");
            }

            // Clicking the location name reports id "-1" with whatever text the view shows.
            holder.locationNameText.setOnClickListener(new AllProvinceClickListener(this));

        } else {
            // Every other row shows the regular province header and hides the location row. This
            // undoes a "-2" bind on a recycled holder.
            holder.locationRow.setVisibility(View.GONE);
            holder.regularRow.setVisibility(View.VISIBLE);
        }

        // For id "-1" the city container is hidden and the grid gets a size_15 top padding. Other
        // rows reset the padding, because holders are recycled.
        if (mDataList.get(position).getValue().getId().equals("-1")) {
            // getDimension returns pixels as a float, and the value is truncated to int for
            // setPadding.
            holder.cityListContainer.setVisibility(View.GONE);
            holder.cityRecycler.setPadding(0, (int) context.getResources().getDimension(R.dimen.size_15), 0, 0);
        } else {
            holder.cityRecycler.setPadding(0, 0, 0, 0);
            holder.cityListContainer.setVisibility(View.VISIBLE);
        }

        // A new layout manager and city adapter are created on each bind, and the city adapter
        // binds this row's children list.
        holder.cityRecycler.setLayoutManager((new GridLayoutManager(context, 4)));

        // May be null. CityListAdapter then counts zero chips, and the check below hides the
        // whole-province option.
        List<AddressBean.ChildBean> cities = mDataList.get(position).getValue().getChildren();

        // The grid binds from the same list object the bean holds, not from a copy.
        CityListAdapter adapter = new CityListAdapter(cities, null);

        // The city listener is given the same list object that this grid binds from.
        adapter.itemClickListener = new CityItemClickListener(this, cities);

        holder.cityRecycler.setAdapter(adapter);

        // Set for every row, including the "-2" row, whose regular header is hidden.
        holder.provinceNameText.setText(mDataList.get(position).getValue().getName());

        // The whole-province option is shown only when the province has two or more cities. A
        // null, empty or single-city list hides it.
        if (cities != null && cities.size() != 0 && cities.size() != 1) {
            holder.provinceFilterText.setVisibility(View.VISIBLE);

            // Cleared before the comparison so a recycled holder doesn't keep another province's
            // highlight.
            holder.provinceFilterText.setSelected(false);
            holder.provinceFilterText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // The option is highlighted when the saved province id matches this row's id.
            if (TextUtils.equals(PrefsManager.getInstance().getString("filter_province_id"),
                    mDataList.get(position).getValue().getId())) {
                holder.provinceFilterText.setSelected(true);
                holder.provinceFilterText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

        } else {
            holder.provinceFilterText.setVisibility(View.GONE);
        }

        // The listener is attached even when the option is hidden.
        holder.provinceFilterText.setOnClickListener(new ProvinceClickListener(this, position));


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so item_address_2's root layout params
        // apply inside the RecyclerView.
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_2, parent, false));
    }

    /**
     * An inner class, so chips inflate with the outer adapter's context. A chip is selected when
     * its id equals the saved filter_city_id.
     */
    public class CityListAdapter extends RecyclerView.Adapter {
        /**
         * Held as given and may be null.
         */
        public List<AddressBean.ChildBean> cities;

        public PositionListener itemClickListener;

        /**
         * The raw List is stored unchecked, so every element must be a ChildBean or binding fails
         * with a ClassCastException.
         */
        public CityListAdapter(List cities, LocationClickListener locationClickListener) {

            this.cities = cities;
        }

        @Override
        public int getItemCount() {
            // A null city list gives an empty grid instead of an exception.
            return cities == null ? 0 : cities.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            CityViewHolder holder = (CityViewHolder) viewHolder;
            // A new listener on each bind ties the chip to the position it currently shows.
            holder.itemView.setOnClickListener(new CityChipClickListener(this, position));
            holder.nameView.setText(cities.get(position).getName());

            // Cleared first because chip holders are recycled between binds.
            holder.nameView.setSelected(false);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // Only one city id is saved, not one per province, so the match is by id alone in
            // every province's grid.
            if (TextUtils.equals(PrefsManager.getInstance().getString("filter_city_id"),
                    cities.get(position).getId())) {
                holder.nameView.setSelected(true);
                holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ProvinceAdapter.this.context).inflate(R.layout.item_city_chip, parent, false);
            return new CityViewHolder(view);
        }

        public class CityViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;

            public CityViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.name);
            }
        }
    }


    /**
     * Static, so it holds no reference to the adapter. All row views are found once here.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout locationRow;
        public TextView locationNameText;
        public TextView locateButton;
        public LinearLayout regularRow;
        public RelativeLayout cityListContainer;
        public TextView provinceNameText;
        public RecyclerView cityRecycler;
        public TextView provinceFilterText;

        public AddressViewHolder(View itemView) {
            super(itemView);

            locationRow = itemView.findViewById(R.id.location_layout);
            locationNameText = itemView.findViewById(R.id.location_name);
            regularRow = itemView.findViewById(R.id.layout1);
            cityListContainer = itemView.findViewById(R.id.city_container);
            provinceNameText = itemView.findViewById(R.id.province_name);
            cityRecycler = itemView.findViewById(R.id.recycler_city);
            provinceFilterText = itemView.findViewById(R.id.check);

            locateButton = itemView.findViewById(R.id.btn_loc);

        }
    }

    /**
     * Declares no methods. Listeners set here are cast to AddressDialog.AddressSelectListener when
     * a city or the location row is picked.
     */
    public interface SelectionListener {
    }

    /**
     * Declares no methods. Listeners set here are cast to AddressDialog.FilterCallback when a
     * whole province is chosen.
     */
    public interface FilterListener {
    }

}
