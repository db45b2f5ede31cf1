/*
 * Shows a list of sell points by name, each with a delete button that removes the entry from the
 * backing list and redraws every row. The list must be non-null, since getItemCount reads its size
 * directly.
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
import com.solneza.daxiangapp.bean.SellPointBean;

import java.util.List;

public class SellPointAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list object, so deletions made here change it as well.
     */
    public List<SellPointBean> sellPoints;
    public LayoutInflater inflater;

    public SellPointAdapter(Activity activity, List<SellPointBean> sellPoints) {
        this.sellPoints = sellPoints;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return sellPoints.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        SellPointViewHolder sellPointViewHolder = (SellPointViewHolder) viewHolder;
        final SellPointBean data = sellPoints.get(position);

        sellPointViewHolder.nameText.setText(data.getEqname());
        sellPointViewHolder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry at the position captured at bind time; notifyDataSetChanged
                // then rebinds all rows, so each button's captured index is refreshed. Example:
                // deleting row 1 of 3 shifts the old row 2 to index 1, and the rebind gives its
                // button position 1.
                sellPoints.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_add_sell_point, null, false);
        return new SellPointViewHolder(view);
    }

    public class SellPointViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView delBtn;

        public SellPointViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.sell_point_name);
            delBtn = (ImageView) itemView.findViewById(R.id.btn_del);
        }
    }
}
