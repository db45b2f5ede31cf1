/*
 * Lists the child entries of a category as check rows and marks the one whose id matches the
 * cached "filter_model2" value. Each bind attaches a ChildClickListener carrying the row position,
 * which reports that position to the listener set through setPositionListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.CategorysBean;

import app.cache.CacheManager;
import app.callback.PositionListener;
import app.util.PrefsManager;

import java.util.List;

public class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ChildViewHolder> {

    public List<CategorysBean.ChildBean> items;
    public Context context;
    public PositionListener listener;

    public void setPositionListener(PositionListener listener) {
        this.listener = listener;
    }

    public ChildCategoryAdapter(Context context, List<CategorysBean.ChildBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_check_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ChildViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new ChildClickListener(this, position));
        holder.label.setText(items.get(position).getName());
        // The style is reset first because row views are recycled; without this, a reused row
        // could stay bold.
        holder.label.setSelected(false);
        holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The emptiness test runs first, so an empty or absent cache value selects nothing. Child
        // ids must be non-null because equals is called on them.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getValue("filter_model2")) && items.get(position).getId().equals(CacheManager.getInstance().getValue("filter_model2"))) {
            holder.label.setSelected(true);
            holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        public ChildViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.check_row_label);
            icon = itemView.findViewById(R.id.check_row_icon);
            // The icon view is hidden in every child row.
            icon.setVisibility(View.GONE);
        }
    }
}
