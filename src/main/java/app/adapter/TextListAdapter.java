/*
 * Shows a list of strings, one per row. Each bind attaches a new TextItemClickListener that
 * carries the row's position, and that listener reports taps to itemListener. A null list shows no
 * rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;

import app.callback.PositionListener;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> items;
    public PositionListener itemListener;

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        // A new listener is attached on every bind and replaces the one on the recycled view, so
        // taps always report the position of the row being shown.
        viewHolder.itemView.setOnClickListener(new TextItemClickListener(this, position));
        viewHolder.textView.setText(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent without being attached, so the row layout's size
        // settings are applied relative to the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
        return new TextViewHolder(view);
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text_text);
        }
    }
}
