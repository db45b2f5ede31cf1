/*
 * Lays out a row of tabs that share the screen width equally, each showing a title and an icon
 * from a local resource or a URL, and reports tab clicks through tabClickListener by position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.HomeTabBean;

import app.callback.PositionListener;
import common.util.AppUtils;
import com.solneza.daxiangapp.utils.CircleCropTransform;

import java.util.List;

public class HomeTabAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<HomeTabBean> tabs;
    /**
     * Optional; clicks are ignored while it is null.
     */
    public PositionListener tabClickListener;

    public HomeTabAdapter(Context context, List<HomeTabBean> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getItemCount() {

        return this.tabs == null ? 0 : tabs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        HomeTabViewHolder holder = (HomeTabViewHolder) viewHolder;

        if (tabs == null) {
            return;
        }

        // The position is captured at bind time, so a click reports the index this holder was last
        // bound with.
        holder.itemView.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onPositionClick(position);
            }
        });

        ViewGroup.LayoutParams lp = holder.container.getLayoutParams();
        // Each tab gets the display width divided by the tab count, using integer division: a 1080
        // px screen with 4 tabs gives 270 px each, while 7 tabs give 154 px each and leave 2 px
        // unused. An empty list never reaches this line, because getItemCount then returns zero.
        int screenWidth = AppUtils.getWindowManager(context).getDefaultDisplay().getWidth();
        lp.width = screenWidth / tabs.size();
        holder.container.setLayoutParams(lp);

        HomeTabBean data = tabs.get(position);
        holder.titleView.setText(data.getName());

        // -1 marks a tab without a local icon resource.
        if (data.getRes() != -1) {
            holder.iconView.setImageResource(data.getRes());
        }

        // A non-empty URL loads a circle-cropped image into the same view, over any resource set
        // just above; the request uses the application context from App rather than this adapter's
        // context.
        if (!TextUtils.isEmpty(data.getIconUrl())) {

            AppUtils.with(App.getInstance().getContext())
                    .load(data.getIconUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCropTransform()))
                    .into(holder.iconView);
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null, false);
        return new HomeTabViewHolder(view);
    }

    public class HomeTabViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public RelativeLayout container;


        public HomeTabViewHolder(View v) {
            super(v);

            iconView = v.findViewById(R.id.tab_icon);
            titleView = v.findViewById(R.id.tab_name);
            container = v.findViewById(R.id.item_container);

        }
    }


}
