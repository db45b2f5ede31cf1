/*
 * Feeds a ViewPager an endless loop of network images: it reports Integer.MAX_VALUE pages and maps
 * each page to an image by taking the position modulo the list size. Each page is sized to the
 * screen width at a 4:3 ratio and loaded through ImageUtils with a fixed query suffix. Each page
 * is also tagged with its real index, which a click passes to PrepicActivity together with the
 * whole list. Pages are added to and removed from the pager directly, and no state is saved.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solneza.daxiangapp.ui.PrepicActivity;
import com.solneza.daxiangapp.R;

import common.util.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    public List<String> imageUrls;
    public LayoutInflater inflater;
    public Context context;
    public ImageHolder holder;

    /**
     * The list must be non-empty, because instantiateItem divides by its size. It must also be
     * Serializable, because a click casts it.
     */
    public ImagePagerAdapter(Context context,List<String> list) {

        this.context=context;
        this.imageUrls =list;
        Log.e("bbbbbbbbb",list.size()+"");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // 用极大值实现循环翻页
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View listItemView = inflater.inflate(
                R.layout.item_image_page,null);
        // The holder field is overwritten for every page created, so it refers only to the most
        // recent page.
        holder = new ImageHolder();
        holder.image = (ImageView) listItemView
                .findViewById(R.id.image);
        listItemView.setTag(holder);
        System.out.println("listItemView.iv = " + holder.image);
       // Example: with 3 images, pager position 7 gives 7 % 3 = 1, the second image.
       final int newPosition=position % imageUrls.size();

        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        int w=ImageUtils.getWindowManager(context).getDefaultDisplay().getWidth();
        // Height is three quarters of the window width; for example, 1080 px wide gives 810 px.
        int h=(int)(w*0.75);
        params.width=w;
        params.height=h;
        holder.image.setLayoutParams(params);
        Log.e("aaaaaaaaaaaaaaaaaaaaa",imageUrls.get(newPosition));
        ImageUtils.loadImage(imageUrls.get(newPosition)+"?imageView2/1/w/640/h/480/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10",holder.image);

        // The tag stores the real index rather than the pager position, so the viewer opens on the
        // matching image.
        holder.image.setTag(newPosition);
        holder.image.setOnClickListener(new ImageClickListener());
        ((ViewPager) container).addView(listItemView);
        return listItemView;
    }

    public class ImageClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            int position=(Integer)view.getTag();
            Intent intent=new Intent(context,PrepicActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("list",(Serializable)imageUrls);
            intent.putExtras(bundle);
            intent.putExtra("current",position);
            context.startActivity(intent);
        }
    }


    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    public static class ImageHolder {
        public ImageView image;
    }

}
