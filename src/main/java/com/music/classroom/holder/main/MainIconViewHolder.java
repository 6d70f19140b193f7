/*
 * Binds one icon entry. Glide loads the item's image into ivIcon and its title goes into tvName,
 * both read by index from the shared AdsenseAddressBean list. A tap anywhere on the row is
 * forwarded as an item click with the position captured at bind time, so what the entry opens is
 * left to the adapter's owner. Views are looked up again on every bind.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class MainIconViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private ImageView ivIcon;
    private TextView tvName;
    private List<AdsenseAddressBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public MainIconViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<AdsenseAddressBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        tvName = (TextView) itemView.findViewById(R.id.tvName);

        // Placeholder and error share zhanweitu, so a failed load looks like one still in
        // progress. High priority and full disk caching match the other image rows.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getImg()).apply(options).into(ivIcon);
        // The title is set straight from the bean, and it is the same bean whose image was just
        // requested.
        tvName.setText(list.get(position).getTitle());

        // The whole itemView is the click target, and each bind replaces the listener set by the
        // previous one.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
