/*
 * Shows sort option labels and highlights, in bold and selected state, the one equal to the value
 * cached under filter_sort. Clicks go through TagClickListener to itemClickListener with the row
 * position. The items list must be non-null, since getItemCount reads its size directly.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import app.cache.CacheManager;
import app.callback.PositionListener;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<String> items;


    public PositionListener itemClickListener;

    public TagAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        TagViewHolder holder = (TagViewHolder) viewHolder;

        holder.itemView.setOnClickListener(new TagClickListener(this, position));

        holder.textView.setText(items.get(position));
        // The state is reset before the check because holders are recycled: a view last bound to
        // the selected option would otherwise stay bold under a different label.
        holder.textView.setSelected(false);
        holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // If no value is cached, equals returns false for every label, so no row is highlighted.
        if (items.get(position).equals(CacheManager.getInstance().getValue("filter_sort"))) {
            holder.textView.setSelected(true);
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_sort_tag, parent, false);

        return new TagViewHolder(view);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder{

        public TextView textView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.sort_tag_name);
        }
    }
}
