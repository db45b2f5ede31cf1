/*
 * Lists plain strings as rows with a fixed tag icon and reports clicks through itemClickListener,
 * using the row's current adapter position. The list must be non-null, since getItemCount reads
 * its size directly.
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
import app.callback.ItemClickListener;

import java.util.List;

public class StringListAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<String> items;

    /**
     * This is read only when a holder is created, so it must be set before rows are first laid
     * out; changing it later does not reach holders that already exist.
     */
    public ItemClickListener itemClickListener = null;


    public StringListAdapter(Activity activity, List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        String item = items.get(position);

        StringViewHolder holder = (StringViewHolder) viewHolder;
        holder.textView.setText(item);
        holder.iconView.setBackgroundResource(R.drawable.icon_home_tag);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_tag, null, false);
        // Passes the current listener into the holder, which keeps its own copy of the reference.
        return new StringViewHolder(view, itemClickListener);

    }

    public class StringViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        public TextView textView;
        public ImageView iconView;
        public ItemClickListener itemClickListener;

        public StringViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.txt_name);
            iconView = (ImageView) itemView.findViewById(R.id.im_state);

            this.itemClickListener = itemClickListener;

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so the index follows inserts and removals
            // made since binding; the listener must be non-null here.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {

            return false;
        }
    }

}
