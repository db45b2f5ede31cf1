/*
 * RecyclerView adapter that shows a list of CacuBean rows, inflating one item_cacu row per holder
 * and binding each bean's label and value into it.
 */
package app.display.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.CacuBean;

import java.util.List;

/**
 * The rows of a loan calculation: a label and its amount each.
 */
public class CacuAdapter extends RecyclerView.Adapter<CacuAdapter.CacuViewHolder> {

    /**
     * Used only for inflating rows.
     */
    public Context context;
    /**
     * Held by reference, not copied: the adapter shows the caller's list, so after changing it the
     * caller must notify the adapter.
     */
    public List<CacuBean> items;

    public CacuAdapter(Context context, List<CacuBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CacuViewHolder holder, int position) {
        // position indexes items directly, so the list order is the row order.
        holder.labelView.setText(items.get(position).getLabel());
        holder.valueView.setText(items.get(position).getValue());
    }

    @NonNull
    @Override
    public CacuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching takes the parent's layout parameters
        // while leaving the attach to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cacu, parent, false);
        return new CacuViewHolder(view);
    }

    public static class CacuViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public TextView valueView;

        public CacuViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found once per holder and reused on every bind, so binding does no
            // lookups.
            labelView = itemView.findViewById(R.id.cacu_label);
            valueView = itemView.findViewById(R.id.cacu_value);
        }
    }
}
