/*
 * Feeds AdsenseAddressBean.DataBean entries to the scrolling BulletinAdapter from the bakumon
 * library. For each index, getView inflates layout_tips and has Glide load that entry's getImg()
 * into its ivImage.
 */
package com.music.classroom.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.music.classroom.R;
import com.music.classroom.bean.main.AdsenseAddressBean;

import java.util.List;

import me.bakumon.library.adapter.BulletinAdapter;

/**
 * banner 列表滚动
 */
public class BannerAdapter extends BulletinAdapter<AdsenseAddressBean.DataBean> {

    private List<AdsenseAddressBean.DataBean> list;
    private Context context;

    public BannerAdapter(Context context, List<AdsenseAddressBean.DataBean> list) {
        super(context, list);
        // Kept here as well as passed to super, because getView reads entries from this field.
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int index) {
        View view = getRootView(R.layout.layout_tips);
        ImageView icon = (ImageView) view.findViewById(R.id.ivImage);
        // Glide loads asynchronously, so the view is returned before the image is shown.
        Glide.with(context).load(list.get(index).getImg()).into(icon);
        return view;
    }
}
