/*
 * Provides a looping ViewPager of zoomable PhotoView pages over a list of image URLs. It reports
 * Integer.MAX_VALUE pages and picks the image by position modulo the list size. Each page is
 * inflated, loaded through ImageUtils with a fixed query suffix and added to the pager;
 * destroyItem removes it again, and no state is saved or restored.
 */
package app.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.solneza.daxiangapp.R;

import common.util.ImageUtils;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    public List<String> imageUrls;
    public LayoutInflater inflater;
    public Activity activity;
    public PhotoHolder holder;

    /**
     * An empty list makes the modulo in instantiateItem divide by zero, so the list must hold at
     * least one URL.
     */
    public PhotoPagerAdapter(Activity activity,List<String> list) {

        this.activity=activity;
        this.imageUrls =list;
        inflater = LayoutInflater.from(activity);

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
                R.layout.item_photo_page,null);
        // The holder field is replaced for each page, so it points only at the last page created.
        holder = new PhotoHolder();
        holder.photo = listItemView.findViewById(R.id.photo_view);

        listItemView.setTag(holder);
        System.out.println("listItemView.iv = " + holder.photo);
        final PhotoView iv=holder.photo;
        // For example, 4 images and pager position 10 give 10 % 4 = 2, the third image.
        final int newPosition=position % imageUrls.size();

        // No size is applied to the view here, so its dimensions come from the page layout.
        ImageUtils.loadImage(imageUrls.get(newPosition)+"?imageView2/1/w/640/h/480/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10",iv);
        iv.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
            }
        });
        holder.photo.setTag(newPosition);
        ((ViewPager) container).addView(listItemView);
        return listItemView;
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

    public static class PhotoHolder {
        public PhotoView photo;
    }

}
