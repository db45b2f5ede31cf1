/*
 * Renders result rows, each with an icon resource and a tip placed inside the sell_success string
 * template and shown as HTML. The items list must be non-null, because getItemCount reads its size
 * directly.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.SellSuccessBean;

import java.util.List;

public class SellSuccessAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<SellSuccessBean> items;

    public SellSuccessAdapter(Context context, List<SellSuccessBean> items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        SellSuccessViewHolder holder = (SellSuccessViewHolder) viewHolder;

        holder.iconView.setImageResource(items.get(position).getRes());
        holder.tipView.setText(items.get(position).getTip());

        // The tip is passed as the format argument of the sell_success string, and the result is
        // parsed as HTML; this replaces the plain tip set on the line above.
        holder.tipView.setText(Html.fromHtml(String.format(context.getString(R.string.sell_success), items.get(position).getTip())));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false applies the RecyclerView's layout
        // parameters without adding the view to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sell_success, parent, false);
        return new SellSuccessViewHolder(view);
    }

    public static class SellSuccessViewHolder extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public TextView tipView;

        public SellSuccessViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon);
            tipView = itemView.findViewById(R.id.tip);
        }
    }
}
