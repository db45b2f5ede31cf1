/*
 * Shows a list of area names in a RecyclerView, one text row per AreaBean. Rows are inflated from
 * a fixed layout and bound from the items list by position. Each bind attaches a fresh
 * AreaClickListener built from this adapter and that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.AreaBean;

import app.callback.PositionListener;

import java.util.List;

/**
 * Flat list of area names. Clicks go through AreaClickListener with the position bound at that
 * time.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

    public Context context;
    public List<AreaBean> items;
    public PositionListener listener;

    /**
     * Keeps the caller's list by reference, so later changes to it appear after a notify call. The
     * list must be non-null because getItemCount calls size on it.
     */
    public AreaAdapter(Context context,List<AreaBean> items){
        this.items=items;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own layout parameters, so the row
        // takes RecyclerView's default sizing.
        return new AreaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area ,null, false));
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new AreaClickListener(this,position));
        final AreaBean item = items.get(position);
        holder.label.setText(item.getName());
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public AreaViewHolder(View itemView) {
            super(itemView);
            label=itemView.findViewById(R.id.area_name);
        }
    }
}
