/*
 * Binds one image tile to a row view: each init call finds the ImageView, loads the image of the
 * item at the bound position with Glide, and sends a click anywhere on the row to the shared item
 * listener with the row view and that position.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.adapter.main.ServiceGoodsBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class NannyServiceViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private ImageView ivImage;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<ServiceGoodsBean.DataBeanX.DataBean> list;

    public NannyServiceViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<ServiceGoodsBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        // The same drawable is shown while the image loads and again if the load fails.
        // DiskCacheStrategy.ALL keeps both the source and the resized images in the disk cache,
        // and Priority.HIGH moves this request ahead of lower-priority loads.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(activity).load(list.get(position).getImage()).apply(options).into(ivImage);
        // The anonymous listener captures the position passed to this init call, so it is set
        // again on every bind to report the item now shown.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
