/*
 * Shows image thumbnails in a RecyclerView, limited to the first three until expanded is true.
 * Each row is sized to the window width minus 40 px at a 4:3 ratio and loaded through ImageUtils
 * with a fixed query suffix.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;

import common.util.ImageUtils;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    public boolean expanded;
    public List<String> imageUrls;
    public Context context;

    public ThumbnailAdapter(Context context, List<String> images) {
        this.imageUrls = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Example: 5 images give 3 rows collapsed and 5 rows expanded; 2 images give 2 rows either
        // way. The count is computed on each call, so a change to expanded shows only when the
        // RecyclerView asks again.
        if (imageUrls.size() > 3) {
            return expanded ? imageUrls.size() : 3;
        } else {
            return imageUrls.size();
        }

    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the image pager's page layout, inflated without a parent.
        return new ThumbnailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_page, null, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {

        final String item = imageUrls.get(position);

        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // With a 1080 px window, the width is 1040 px and the height is 780 px.
        int w=ImageUtils.getWindowManager(context).getDefaultDisplay().getWidth()-40;
        int h=(int)(w*0.75);
        params.width=w;
        params.height=h;
        holder.image.setLayoutParams(params);
        ImageUtils.loadImage( item+"?imageView2/1/w/320/h/240/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/30/dy/10", holder.image);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
