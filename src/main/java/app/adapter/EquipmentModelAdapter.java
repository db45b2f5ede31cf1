/*
 * Shows a list of equipment models, one row per model, each with the model's name over a fixed
 * background image. It reuses the address row layout and its view ids. Each holder receives the
 * adapter's itemListener when it is created and reports row taps to it with the row's position.
 * The constructor does not set itemListener, so it must be assigned before rows are first created.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.EquModelBean;

import app.callback.ItemClickListener;

import java.util.List;

public class EquipmentModelAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<EquModelBean.DataBean> models;
    /**
     * Each holder copies this at creation; reassigning it later does not update holders that
     * already exist.
     */
    public ItemClickListener itemListener;

    public EquipmentModelAdapter(Activity context, List< EquModelBean.DataBean > models) {
        this.inflater = LayoutInflater.from(context);
        this.models = models;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must not be null.
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EquipmentViewHolder viewHolder = (EquipmentViewHolder) holder;
        final EquModelBean.DataBean dataBean = models.get(position);
        viewHolder.nameText.setText(dataBean.getName());
        // Every row gets the same background; only the name comes from the data.
        viewHolder.backgroundImage.setBackgroundResource(R.drawable.address_bg3);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The address row layout is reused, so the holder looks up the same view ids.
        View view = inflater.inflate(R.layout.item_address, null, false);
        return new EquipmentViewHolder(view, itemListener);
    }

    public class EquipmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameText;
        public ImageView backgroundImage;
        public ItemClickListener itemListener;

        public EquipmentViewHolder(final View itemView, ItemClickListener itemListener) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.item_address_name);
            this.backgroundImage = itemView.findViewById(R.id.item_address_image);
            this.itemListener = itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) while the
            // adapter is being updated.
            itemListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
