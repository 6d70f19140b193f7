/*
 * Displays up to three images from a list of strings, one item_image row each. The click,
 * child-click and long-click setters do nothing. Each ImageViewHolder is built only from the
 * activity, the view and the list, and picks its image by the index given to init.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ImageViewHolder;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private Activity activity;
    private ImageViewHolder imageViewHolder;
    /**
     * Must be non-null, since getRelItemCount calls size() on it.
     */
    private List<String> imageList;

    public ImageAdapter(Activity activity, List<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onItemLongClickListener) {

    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
        imageViewHolder = new ImageViewHolder(activity, root, imageList);
        return imageViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The index is the position minus the size of mHeadViews, so with no head views it equals
        // the position.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        // Caps the row count at three: five images give 3 rows, two images give 2, and an empty
        // list gives none.
        if (imageList.size() >= 3) {
            return 3;
        } else {
            return imageList.size();
        }
    }
}
