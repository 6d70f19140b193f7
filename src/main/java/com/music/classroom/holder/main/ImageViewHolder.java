/*
 * Binds one avatar in a row of overlapping images, loading the URL at the given index with Glide.
 * Each bind also gives ll new layout params. Its end margin depends on whether this entry is the
 * last one in imageList.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class ImageViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    /**
     * Image addresses shared with the adapter. Its size decides which index counts as the last
     * one.
     */
    private List<String> imageList;
    private CircleImageView ivAvatar;
    private LinearLayout ll;

    public ImageViewHolder(Activity activity, View itemView, List<String> imageList) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.imageList = imageList;
    }

    @Override
    public void init(int i) {
        ivAvatar = (CircleImageView) itemView.findViewById(R.id.ivAvatar);
        ll = (LinearLayout) itemView.findViewById(R.id.ll);

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Placeholder and error both use nomal_img_icon, and the request follows the activity's
        // lifecycle.
        Glide.with(activity).load(imageList.get(i)).apply(options).into(ivAvatar);

        // Avatars overlap each other, except the last one
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // New params are built on every bind, so a recycled view that was last before does not
        // keep a margin of 0. With three images, indices 0 and 1 get an end margin of -20 pixels
        // and index 2 gets 0, so each earlier avatar is drawn 20 pixels under the next.
        if (i == imageList.size() - 1) {
            linearParams.setMarginEnd(0);
        } else {
            linearParams.setMarginEnd(-20);
        }
        // Replacing the params also resets width and height to wrap_content on each bind.
        ll.setLayoutParams(linearParams);
    }
}
