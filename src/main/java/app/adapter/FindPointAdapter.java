/*
 * Binds a list of tag entries into RecyclerView rows, each showing the tag name and a state icon,
 * and forwards row clicks with their position to itemClickListener. A null list shows zero rows.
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
import com.solneza.daxiangapp.bean.FindPointBean;

import app.callback.ItemClickListener;

import java.util.List;

public class FindPointAdapter extends RecyclerView.Adapter {
    
    /**
     * Must be assigned before any row is clicked, because the click handler calls it without
     * checking.
     */
    public ItemClickListener itemClickListener = null;

    public Activity activity;
    public List<FindPointBean.DataBean> dataList;

    public FindPointAdapter(Activity activity, List<FindPointBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        FindPointBean.DataBean dataBean = dataList.get(position);
        FindPointViewHolder holder = (FindPointViewHolder) viewHolder;

        holder.nameText.setText(dataBean.getTagName());

        // A true isIsstate value shows pic_tabicon_unselect and false shows pic_tabicon_select,
        // set as the icon's background rather than its image.
        if (dataBean.isIsstate()) {
            holder.stateIcon.setBackgroundResource(R.mipmap.pic_tabicon_unselect);
        } else {
            holder.stateIcon.setBackgroundResource(R.mipmap.pic_tabicon_select);
        }
        // 监听点击条目
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_tag, null, false);
        return new FindPointViewHolder(itemView);
    }

    public static class FindPointViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView stateIcon;

        public FindPointViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            stateIcon = itemView.findViewById(R.id.im_state);
        }
    }
}
