/*
 * Lists models as check rows and shows the one whose id equals the cached "filter_brand2" value as
 * selected and bold. Clicks go through a ModelRowClickListener built from this adapter and the row
 * position.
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
import com.solneza.daxiangapp.bean.ModelBean;

import app.cache.CacheManager;
import app.callback.PositionListener;

import java.util.List;

/**
 * 型号筛选适配器
 */

public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder> {

    public List<ModelBean> items;
    public Context context;
    public PositionListener listener;

    public ModelAdapter(Context context, List<ModelBean> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_check_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new ModelRowClickListener(this, position));
        holder.label.setText(items.get(position).getName());
        // The style is reset before the check because views are recycled, so only the cached match
        // stays bold.
        holder.label.setSelected(false);
        holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Here equals runs on the row id before the emptiness test, so ids must be non-null. An
        // empty cache value matches only a row whose id is also empty, and the second test then
        // rejects it.
        if (items.get(position).getId().equals(CacheManager.getInstance().getValue("filter_brand2")) && !TextUtils.isEmpty(CacheManager.getInstance().getValue("filter_brand2"))) {
            holder.label.setSelected(true);
            holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public ImageView icon;

        public ModelViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.check_row_label);
            icon = itemView.findViewById(R.id.check_row_icon);
            // The trailing icon is hidden in every row.
            icon.setVisibility(View.GONE);
        }
    }
}
