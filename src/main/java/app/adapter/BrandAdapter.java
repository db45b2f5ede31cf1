/*
 * Feeds an alphabetical brand list built on AZBaseAdapter. Row 0 holds a nested four-column grid
 * of eleven fixed brands, and each later row shows one brand from mDataList. Selection state lives
 * in CacheManager, not in the adapter: the grid highlights the brand whose id matches
 * "filter_brand_hot", and the list rows highlight the one matching "filter_brand". Taps on a list
 * row reach selectListener through BrandTabClickListener. Taps in the grid reach
 * hotAdapter.clickListener through HotBrandClickListener, and binding row 0 sets that listener to
 * a BrandItemClickListener for this adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheManager;
import app.callback.PositionListener;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.BrandBean;
import com.solneza.daxiangapp.widget.azlist.AZBaseAdapter;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;

import common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends AZBaseAdapter<BrandBean> {
    /**
     * Receives the adapter position of a tapped list row, which is 1 or higher;
     * BrandTabClickListener skips the call while this is null.
     */
    public PositionListener selectListener;
    public BrandSelectCallback selectCallback;
    /**
     * Replaced with a fresh HotBrandAdapter every time row 0 is bound, so a reference kept from an
     * earlier bind may no longer be the one on screen.
     */
    public HotBrandAdapter hotAdapter;
    /**
     * Used by row 0 to build the grid's GridLayoutManager and by HotBrandAdapter to inflate its
     * cells.
     */
    public Context context;
    /**
     * Fixed entries for the row-0 grid; HotBrandAdapter indexes this list directly, so grid cell n
     * shows brands.get(n).
     */
    public List<BrandBean> brands = new ArrayList<>();

    /**
     * Fills brands with eleven hard-coded entries, each with an id, a display name and a logo URL;
     * the grid shows them in the order added, so the first entry sits in the top-left cell.
     */
    public BrandAdapter(Context context, List<AZItemEntity<BrandBean>> sourceList) {
        super(sourceList);
        this.context = context;
        BrandBean brand = new BrandBean();
        brand.setId("48");
        brand.setName("卡特彼勒");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/158f44bbc8db45f1b21f0ac8e27e706a.jpg");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("93");
        brand.setName("小松");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/b2f59d4157c844b79c735252fb3f9d5c.jpg");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("78");
        brand.setName("神钢");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/59a69a4d1b93483c98766f3b82e9af68.jpg");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("68");
        brand.setName("日立");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/3141eb0766ee4d23b3deea938a6dd391.jpg");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("23");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/fb3fc15b857e4631befd30c26cb2eac5.jpg");
        brand.setName("斗山");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("71");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/2a77b4db6b5d44c59ec094dff6aecc4c.jpg");
        brand.setName("现代");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("69");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/9c587b96d7744263a8e845870bdc6bd6.jpg");
        brand.setName("三一重工");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("94");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/eae3e49e3ea4441a84508c6a944574c8.jpg");
        brand.setName("徐工");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("56");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/c2295d9d98d9490ab4d3187685a92fc8.jpg");
        brand.setName("柳工");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("57");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/506561cd6ff347248ea9b59b82cafb9d.jpg");
        brand.setName("龙工");
        brands.add(brand);
        brand = new BrandBean();
        brand.setId("88");
        brand.setImageUrl("https://img.equipmarket.example/equipment/brand/57cd03e5ea6a4d2caf2037c3416e3b3f.jpg");
        brand.setName("沃尔沃");
        brands.add(brand);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same item layout and viewType is not consulted; onBindViewHolder
        // decides per position whether the grid part or the single-brand part is visible.
        return new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BrandViewHolder holder = (BrandViewHolder) viewHolder;
        // Row 0 becomes the grid and the single-brand part is hidden, so the value of
        // mDataList.get(0) is never shown.
        if (position == 0) {
            holder.hotList.setVisibility(View.VISIBLE);
            // Four columns, so the eleven fixed brands fill two full rows and three cells of a
            // third.
            holder.hotList.setLayoutManager(new GridLayoutManager(context, 4));
            // A new inner adapter on each bind of row 0 reads brands and CacheManager afresh, so
            // its highlight follows the current "filter_brand_hot" value.
            hotAdapter = new HotBrandAdapter();
            hotAdapter.clickListener = new BrandItemClickListener(this);
            holder.hotList.setAdapter(hotAdapter);
            holder.hotLayout.setVisibility(View.GONE);
            return;
        }
        // A recycled holder may have been row 0 before, so both visibilities are reset here before
        // a single brand is bound.
        holder.hotList.setVisibility(View.GONE);
        holder.hotLayout.setVisibility(View.VISIBLE);
        // The listener captures this row's position at bind time and hands it to selectListener on
        // tap.
        holder.hotLayout.setOnClickListener(new BrandTabClickListener(this, position));
        // The row is bold and selected only when its brand id equals the cached "filter_brand"
        // value; the else branch is needed because a recycled holder may still carry an earlier
        // row's highlight.
        if (TextUtils.equals(CacheManager.getInstance().getValue("filter_brand"), mDataList.get(position).getValue().getId())) {
            holder.nameView.setSelected(true);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.nameView.setSelected(false);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.nameView.setText(mDataList.get(position).getValue().getName());
        //加载图片
        AppUtils.loadImage(mDataList.get(position).getValue().getImageUrl(), holder.logoView);
    }

    public interface BrandSelectCallback {
        void onBrandSelect(int position);
    }

    /**
     * Holds the views of the shared item layout: the grid (hot_list) used on row 0, and the
     * single-brand header (brand_title) with its name and logo used on every other row.
     */
    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public RecyclerView hotList;
        public ImageView logoView;
        public RelativeLayout hotLayout;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tag);
            logoView = itemView.findViewById(R.id.logo);
            hotList = itemView.findViewById(R.id.hot_list);
            hotLayout = itemView.findViewById(R.id.brand_title);
        }
    }

    /**
     * Inner, non-static adapter, so it reads the enclosing adapter's brands and context; its item
     * count follows brands.size(), which is 11 after construction.
     */
    public class HotBrandAdapter extends RecyclerView.Adapter {

        /**
         * Row 0 sets this to a BrandItemClickListener; taps pass the grid cell index, which is
         * also the index into brands.
         */
        public PositionListener clickListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HotBrandViewHolder(LayoutInflater.from(context).inflate(R.layout.hot_brand_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vholder, int position) {
            HotBrandViewHolder holder = (HotBrandViewHolder) vholder;
            // A new listener on each bind captures the index being bound, so a recycled cell
            // reports its current position.
            holder.itemView.setOnClickListener(new HotBrandClickListener(this, position));
            // Highlight and logo are reset first because cells are recycled; only a match with
            // "filter_brand_hot" turns the highlight back on.
            holder.nameView.setSelected(false);
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (TextUtils.equals(CacheManager.getInstance().getValue("filter_brand_hot"), brands.get(position).getId())) {
                holder.nameView.setSelected(true);
                holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // The logo stays hidden for a brand with an empty or null URL; all eleven fixed
            // entries have one, so each shows a logo.
            holder.logoView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(brands.get(position).getImageUrl())) {
                holder.logoView.setVisibility(View.VISIBLE);
                //加载图片
                AppUtils.loadImage(brands.get(position).getImageUrl(), holder.logoView);
            }
            holder.nameView.setText(brands.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }

        public class HotBrandViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;
            public ImageView logoView;

            public HotBrandViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.brand_name);
                logoView = itemView.findViewById(R.id.brand_image);
            }
        }

    }
}
