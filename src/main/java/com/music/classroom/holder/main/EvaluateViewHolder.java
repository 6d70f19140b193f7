/*
 * Fills one review row with the reviewer's avatar, name, creation time and text, reading the entry
 * by index from the shared list. The avatar is loaded asynchronously with Glide. It shows
 * nomal_img_icon until the image arrives, and the same image if loading fails. The row has no
 * click handling, and every view is looked up again on each bind.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class EvaluateViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> list;
    private CircleImageView ivUserAvatar;
    private TextView tvName, tvTime, tvContent;

    public EvaluateViewHolder(Activity activity, View itemView, List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> list) {
        super(itemView);
        this.activity = activity;
        this.list = list;
        this.itemView = itemView;
    }

    @Override
    public void init(int i) {
        ivUserAvatar = (CircleImageView) itemView.findViewById(R.id.ivUserAvatar);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);

        // Placeholder and error share one image. HIGH priority and DiskCacheStrategy.ALL keep both
        // the source and the transformed image on disk, so a row scrolled back into view can load
        // from cache.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(activity) ties the request to the activity's lifecycle. Loading into a
        // recycled view replaces the request that view had before.
        Glide.with(activity).load(list.get(i).getAvatar()).apply(options).into(ivUserAvatar);

        tvName.setText(list.get(i).getName());
        // The creation time is shown exactly as the bean returns it, with no formatting.
        tvTime.setText(list.get(i).getCreated_at());
        tvContent.setText(list.get(i).getContent());
    }
}
