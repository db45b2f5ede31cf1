/*
 * Shows brand beans as rows of names and reports row clicks through an ItemClickListener. The list
 * passed in is held by reference, not copied, so counts and binding follow later changes to it
 * once the adapter is notified. Each holder keeps the listener it was created with. On a click it
 * reports getAdapterPosition(), which is the holder's current position, not the position it was
 * bound at.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.BrandListBean;

import app.callback.ItemClickListener;

import java.util.List;

/**
 * Brand name list. Every row gets the same icon background, not a per-brand one.
 */
public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandViewHolder> {

    public List<BrandListBean.DataBean> items;
    public LayoutInflater inflater;
    public ItemClickListener listener;

    public BrandListAdapter(Activity activity, List<BrandListBean.DataBean> items) {
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // items must be non-null, because size() is called on it directly.
        return items.size();
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is copied into each holder when it is created. It must be set before rows
        // are created, and a later change doesn't reach existing holders.
        View view = inflater.inflate(R.layout.item_brand2, null, false);
        return new BrandViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        BrandListBean.DataBean item = items.get(position);
        // The background is set on every bind, regardless of item.
        holder.icon.setBackgroundResource(R.drawable.brand_icon_bg);
        holder.title.setText(item.getName());

    }

    public class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public TextView title;
        public ImageView icon;
        public ItemClickListener listener;

        /**
         * Only the click listener is registered on the row.
         */
        public BrandViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            // Each view is looked up once per holder and reused on every bind.
            this.title = itemView.findViewById(R.id.brand2_name);
            this.icon = itemView.findViewById(R.id.brand2_icon);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) when the row has left the
            // adapter while a click is pending, and that value is passed on unchanged.
            listener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false marks a long press as not handled.
            return false;
        }
    }
}
