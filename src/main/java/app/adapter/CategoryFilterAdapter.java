/*
 * Builds the category filter list on top of AZBaseAdapter's mDataList. The first row holds a
 * three-column grid of five fixed hot categories, and every later row is one category title.
 * Selection is read from the cache, not stored here: rows compare their id with "filter_model",
 * the grid compares with "filter_model_hot", and a match is drawn bold and selected. Each bind of
 * row 0 creates a new HotCategoryAdapter and keeps it in hotAdapter, which notifySelectedChanged
 * refreshes. Clicks go to listener classes built from this adapter and a position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PositionListener;
import app.cache.CacheManager;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.widget.azlist.AZBaseAdapter;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends AZBaseAdapter<com.solneza.daxiangapp.bean.CategorysBean> {

    public PositionListener listener;
    public CategoryClickListener callback;
    public List<com.solneza.daxiangapp.bean.CategorysBean> categories=new ArrayList<>();
    public Context context;

    /**
     * The five hot categories are fixed here with ids 4, 7, 23, 20 and 10, in grid order. The grid
     * reads them from categories, not from the base list.
     */
    public CategoryFilterAdapter(Context context, List<AZItemEntity<com.solneza.daxiangapp.bean.CategorysBean>> list){
        super(list);
        this.context=context;
        com.solneza.daxiangapp.bean.CategorysBean item1=new com.solneza.daxiangapp.bean.CategorysBean();
        item1.setId("4");
        item1.setName("挖掘机");
        categories.add(item1);
        com.solneza.daxiangapp.bean.CategorysBean item2=new com.solneza.daxiangapp.bean.CategorysBean();
        item2.setId("7");
        item2.setName("装载机");
        categories.add(item2);
        com.solneza.daxiangapp.bean.CategorysBean item3=new com.solneza.daxiangapp.bean.CategorysBean();
        item3.setId("23");
        item3.setName("压路机");
        categories.add(item3);
        com.solneza.daxiangapp.bean.CategorysBean item4=new com.solneza.daxiangapp.bean.CategorysBean();
        item4.setId("20");
        item4.setName("推土机");
        categories.add(item4);
        com.solneza.daxiangapp.bean.CategorysBean item5=new com.solneza.daxiangapp.bean.CategorysBean();
        item5.setId("10");
        item5.setName("起重机");
        categories.add(item5);
    }

    public interface CategoryClickListener {

    }

    public void setPositionListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setCallback(CategoryClickListener callback) {
        this.callback = callback;
    }

    /**
     * Redraws the hot grid, so that it marks the current pick.
     */
    public void notifySelectedChanged() {
        // hotAdapter stays null until row 0 has been bound, so a call before then does nothing.
        if (hotAdapter != null) {
            hotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // 第一项显示热门分类网格
        if(position==0){
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            // Each re-bind of row 0 replaces both the layout manager and hotAdapter, so a
            // reference to an earlier grid adapter goes stale after the next bind.
            viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context,3));
            hotAdapter=new HotCategoryAdapter();
            hotAdapter.listener=new ModelSelectListener(this);
            viewHolder.recyclerView.setAdapter(hotAdapter);

            // One layout holds both the grid and the titled row, so each branch hides the part it
            // does not use. Without this, a recycled holder could show both.
            viewHolder.rootLayout.setVisibility(View.GONE);
        }else{
            viewHolder.recyclerView.setVisibility(View.GONE);
            viewHolder.rootLayout.setVisibility(View.VISIBLE);
            viewHolder.rootLayout.setOnClickListener(new ModelClickListener(this,position));

            // A row counts as picked when its id equals the cached "filter_model" value. Both
            // branches set the style, so a recycled view never keeps an earlier row's bold text.
            if(TextUtils.equals(CacheManager.getInstance().getValue("filter_model"),mDataList.get(position).getValue().getId())){
                viewHolder.titleView.setSelected(true);
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                viewHolder.titleView.setSelected(false);
                viewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            viewHolder.titleView.setText(mDataList.get(position).getValue().getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_group,parent,false);
        CategoryViewHolder viewHolder=new CategoryViewHolder(view);
        return viewHolder;
    }

    public HotCategoryAdapter hotAdapter;

    public class HotCategoryAdapter extends RecyclerView.Adapter<HotCategoryAdapter.HotCategoryViewHolder> {

        public PositionListener listener;

        @Override
        public int getItemCount() {
            // The grid's size always follows the five fixed categories, whatever the base list
            // holds.
            return categories.size();
        }

        @Override
        public HotCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hot_category, parent, false));
        }

        @Override
        public void onBindViewHolder(HotCategoryViewHolder holder, int position) {
            holder.itemView.setOnClickListener(new ModelItemClickListener(this,position));
            // The style is reset to normal before the check because holders are reused. Only the
            // category whose id equals "filter_model_hot" is then bolded; for example, id "7"
            // selects the second cell.
            holder.label.setSelected(false);
            holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if(TextUtils.equals(CacheManager.getInstance().getValue("filter_model_hot"),categories.get(position).getId())){
                holder.label.setSelected(true);
                holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            holder.label.setText(categories.get(position).getName());
        }

        public class HotCategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView label;
            public HotCategoryViewHolder(View itemView) {
                super(itemView);
                label=itemView.findViewById(R.id.hot_category_name);
            }
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView titleView;
        public androidx.recyclerview.widget.RecyclerView recyclerView;
        public CategoryViewHolder(View itemView) {
            super(itemView);
            rootLayout=itemView.findViewById(R.id.category_row);
            recyclerView = itemView.findViewById(R.id.category_hot_list);
            titleView=itemView.findViewById(R.id.category_title);
            View colorBlock = itemView.findViewById(R.id.category_color_block);
            // The colour block is hidden in every row this adapter creates.
            colorBlock.setVisibility(View.GONE);
        }
    }
}
