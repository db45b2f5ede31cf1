/*
 * Shows a grid of chosen image paths followed by one add cell, allowing at most 20 images. Tapping
 * the add cell calls AppUtils.requestPermissions with this adapter as the PictureCallback.
 * openPicker then opens the gallery or the camera, limited to the free slots. The picker returns
 * its result to the activity with CHOOSE_REQUEST or REQUEST_CAMERA; this adapter only removes
 * paths and never adds them. Each delete button removes its path and redraws the whole grid.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solneza.daxiangapp.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import app.util.ImageEngine;
import support.picker.PictureCallback;
import common.util.AppUtils;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter implements PictureCallback {


    /**
     * Shared with the caller; list order is the display order, and the add cell always comes after
     * the last path.
     */
    public List<String> paths;

    public Activity activity;


    public ImageGridAdapter(Activity activity, List<String> paths) {
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {

        // At the cap there is no add cell: 20 paths give 20 cells, while 3 paths give 4 cells with
        // the add cell at index 3.
        if (paths.size() == 20) {
            return 20;
        }

        return paths.size() + 1;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ImageViewHolder viewHolder = (ImageViewHolder) holder;

        // An empty list gives one cell, position 0, and it is the add button. Every branch sets
        // all three views' visibility because a recycled holder keeps its earlier state.
        if (paths.size() <= 0) {
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.addButton.setBackgroundResource(R.drawable.bg_photo_btn);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.requestPermissions(activity, ImageGridAdapter.this, null);
                }
            });
        } else if (paths.size() == 20) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            String path = paths.get(position);
            Glide.with(activity)
                    .load(path)
                    .skipMemoryCache(false)
                    .into(viewHolder.photoView);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is captured at bind time. notifyDataSetChanged rebinds every
                    // cell, so each delete listener is reattached with the shifted positions.
                    paths.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            // The index one past the last path is the add cell; with 3 paths that is position 3.
            if (position == paths.size()) {
                viewHolder.photoView.setVisibility(View.GONE);
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.addButton.setBackgroundResource(R.drawable.bg_photo_btn);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.requestPermissions(activity, ImageGridAdapter.this, null);
                    }
                });
            } else {
                viewHolder.photoView.setVisibility(View.VISIBLE);
                viewHolder.addButton.setVisibility(View.GONE);
                viewHolder.addButton.setBackgroundResource(R.drawable.bg_photo_btn);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                String path = paths.get(position);
                Glide.with(activity)
                        .load(path)
                        .skipMemoryCache(false)
                        .into(viewHolder.photoView);
                viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // After a removal every cell rebinds, so the add cell moves back one place
                        // and the listeners pick up the new positions.
                        paths.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_image, null, false);
        return new ImageViewHolder(view);
    }

    // 100 picks from the gallery, 200 takes a photo with the camera
    @Override
    public void openPicker(int dataType) {
        // Any value other than 100 or 200 opens nothing.
        switch (dataType) {
            case 100:
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(20 - paths.size())
                        .imageEngine(ImageEngine.getInstance())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case 200:
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .maxSelectNum(20 - paths.size())
                        .imageEngine(ImageEngine.getInstance())
                        .forResult(PictureConfig.REQUEST_CAMERA);
                break;
        }
    }

    /**
     * Holds the photo, add and delete views that onBindViewHolder shows or hides for each cell.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public ImageView addButton;
        public ImageView deleteButton;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.item_image_photo);
            addButton = itemView.findViewById(R.id.item_image_add);
            deleteButton = itemView.findViewById(R.id.item_image_delete);
        }
    }

}
