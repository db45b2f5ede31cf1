/*
 * Shows a grid of photos that the user can tick, up to five at a time, and each ticked photo shows
 * its place in the selection order. Taps on a photo or on its number badge both go to
 * toggleSelection. That method updates the bean's selected flag and the shared selectedPaths list,
 * tells the listener, renumbers the beans through updateNumbers and rebinds the rows.
 * selectedPaths alone holds the order: a photo's number is its index there plus one, and
 * onBindViewHolder only reads numbers back from the beans.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.bean.PhotoPicBean;
import com.solneza.daxiangapp.widget.BGAImageView;

import app.callback.ListUpdateListener;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public Context context;
    public List<PhotoPicBean> photos;
    public ListUpdateListener selectListener;
    /**
     * Paths of the selected photos in the order they were picked; toggleSelection adds a path only
     * while fewer than five are held, and updateNumbers derives every displayed number from this
     * order.
     */
    public List<String> selectedPaths;

    public PhotoPicAdapter(Context context, List<PhotoPicBean> photos) {
        this.context = context;
        this.photos = photos;
        selectedPaths = new ArrayList<>();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public BGAImageView photo;
        public TextView numberText;
        public PhotoViewHolder(View view) {
            super(view);
            photo=view.findViewById(R.id.photo);
            numberText=view.findViewById(R.id.number_text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.photo_pic_item,null,false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof PhotoViewHolder){

            // The bean is captured final so both click handlers below toggle the photo bound at
            // this position.
            final PhotoPicBean bean=photos.get(position);


            //图片选中数字显示
            if(bean.getIsselect()){
                // A selected bean shows its number on the filled badge; an unselected one gets the
                // bordered badge with empty text, which also clears a recycled row that last
                // showed a number.
                if(bean.getNumber()!=0){
                    ((PhotoViewHolder) holder).numberText.setBackgroundResource(R.drawable.bg_number);
                    ((PhotoViewHolder) holder).numberText.setText(bean.getNumber()+"");
                }
            }else{
                ((PhotoViewHolder) holder).numberText.setBackgroundResource(R.drawable.bg_border);
                ((PhotoViewHolder) holder).numberText.setText("");
            }



            // A fixed image-processing query is appended to the path before Glide loads it into
            // the photo view.
            Glide.with(((PhotoViewHolder) holder).photo)
                    .load(bean.getPath()+"?imageView2/1/w/640/h/480/q/90")
                    .skipMemoryCache(false)
                    .into(((PhotoViewHolder) holder).photo);
            ((PhotoViewHolder) holder).photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(bean);
                }
            });


            ((PhotoViewHolder) holder).numberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(bean);
                }
            });

        }
    }




    //处理选择逻辑
    public void toggleSelection(PhotoPicBean bean){
        // Once five paths are held, only a tap on an already selected photo has an effect; a tap
        // on an unselected one returns with no change and no rebind.
        if(selectedPaths.size()>=5){
            //已选满5张时只能取消选择
            if(bean.getIsselect()){
                bean.setIsselect(false);
                // The number is zeroed here because updateNumbers only touches beans whose paths
                // are still in the list, so a removed bean would otherwise keep its old number.
                bean.setNumber(0);
                // Code 1 is sent for a removal and 2 for an addition. The path leaves the list
                // before the listener is told, as in the branch below.
                selectedPaths.remove(bean.getPath());
                // The listener receives the live list itself, and it runs before updateNumbers, so
                // at that moment the remaining beans still carry their old numbers.
                selectListener.onListUpdated(1,selectedPaths);

                updateNumbers();
                notifyDataSetChanged();
            }
        }else{
            //已选就移除
            if(selectedPaths.contains(bean.getPath())){
                selectedPaths.remove(bean.getPath());
                bean.setNumber(0);
                selectListener.onListUpdated(1,selectedPaths);
                bean.setIsselect(false);
                updateNumbers();
            }else{
                //没选就添加
                bean.setIsselect(true);
                selectedPaths.add(bean.getPath());
                selectListener.onListUpdated(2,selectedPaths);
                // The list size right after the add is the new pick's number, e.g. a third pick
                // gets 3; updateNumbers then recomputes it together with all the others.
                bean.setNumber(selectedPaths.size());
                updateNumbers();
            }
            // A full rebind is needed because removing one path can shift the numbers of every
            // photo picked after it.
            notifyDataSetChanged();
        }
    }


    /**
     * 更新编号
     */
    public void updateNumbers() {
        // Walks selectedPaths in order and gives each matching bean a one-based number; with [A,
        // B, C] selected and B removed, A gets 1 and C gets 2. Beans that share a path all get the
        // same number.
        int number = 0;
        for (String path : selectedPaths) {
            number++;
            for (PhotoPicBean media : photos) {
                if (path.equals(media.getPath())) {
                    media.setNumber(number);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return photos.size();
    }


}
