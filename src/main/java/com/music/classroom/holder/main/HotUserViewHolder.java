/*
 * Shows one buyer in an avatar list. Glide loads the entry's avatar into a NiceImageView and the
 * name goes into tvName, both read by index from the shared orders list. The row is display-only
 * and has no click handling.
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
import com.music.classroom.bean.main.HotCourseBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.NiceImageView;

import java.util.List;

public class HotUserViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private NiceImageView ivAvatar;
    private TextView tvName;
    /**
     * Shared with the adapter; init indexes it directly, so the index passed in must be below its
     * size.
     */
    private List<HotCourseBean.DataBeanX.DataBean.OrdersBean> list;

    public HotUserViewHolder(Activity activity, View itemView, List<HotCourseBean.DataBeanX.DataBean.OrdersBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(int i) {
        ivAvatar = (NiceImageView) itemView.findViewById(R.id.ivAvatar);
        tvName = (TextView) itemView.findViewById(R.id.tvName);

        // Uses zhanweitu for both placeholder and error, so an avatar that fails to load looks the
        // same as one still loading.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The avatar value is passed to Glide as returned, and the request is tied to the
        // activity's lifecycle.
        Glide.with(activity).load(list.get(i).getAvatar()).apply(options).into(ivAvatar);

        // The name is set as returned, with no prefix or formatting.
        tvName.setText(list.get(i).getName());
    }
}
