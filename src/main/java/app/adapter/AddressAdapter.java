/*
 * Shows a list of address entries, one row per entry, each with the entry's name over a fixed
 * background image. onCreateViewHolder hands the adapter's itemListener to each new holder, and
 * the holder reports row taps to it along with the row's position. The constructor does not set
 * itemListener, so callers assign it, and it must be set before rows are first created. The list
 * is kept by reference, so the caller's later changes show up once the adapter is notified.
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
import com.solneza.daxiangapp.bean.AddressesBean;

import app.callback.ItemClickListener;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {

    public List<AddressesBean.DataBean> addresses;
    public LayoutInflater inflater;
    /**
     * Each holder copies this at creation, so reassigning it later does not reach holders that
     * already exist.
     */
    public ItemClickListener itemListener;

    public AddressAdapter(Activity context, List<AddressesBean.DataBean> addresses) {
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list passed to the constructor must not be null.
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        final AddressesBean.DataBean dataBean = addresses.get(position);
        // Every row gets the same background whatever its data; only the name varies.
        viewHolder.backgroundImage.setBackgroundResource(R.drawable.address_bg3);
        viewHolder.nameText.setText(dataBean.getName());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is not attached here; RecyclerView attaches it to the list itself.
        View view = inflater.inflate(R.layout.item_address, null, false);
        return new AddressAdapter.AddressViewHolder(view, itemListener);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView nameText;
        public ImageView backgroundImage;
        public ItemClickListener itemListener;

        public AddressViewHolder(final View itemView, ItemClickListener itemListener) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.item_address_name);
            this.backgroundImage = itemView.findViewById(R.id.item_address_image);
            this.itemListener = itemListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at tap time, which can be
            // RecyclerView.NO_POSITION (-1) while the adapter is being updated.
            itemListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
