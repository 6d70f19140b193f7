/*
 * Binds one student row: a round avatar loaded through Glide and a display name, each with a
 * fallback for empty data. An empty avatar string loads the bundled default image, and an empty
 * name shows a fixed member label instead. A tap anywhere on the row goes to OnItemClickListener
 * with the position.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyStudentBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.NiceImageView;

import java.util.List;

public class MyStudentViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private NiceImageView ivImage;
    private TextView tvName;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MyStudentBean.DataBeanX.DataBean> list;

    public MyStudentViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MyStudentBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        ivImage = (NiceImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);

        //头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // For an empty avatar string the default resource is loaded directly instead of a URL,
        // which gives the same image that the placeholder and error options use.
        if (list.get(position).getAvatar().equals("")){
            Glide.with(activity).load(R.mipmap.nomal_img_icon).apply(options).into(ivImage);
        }else {
            Glide.with(activity).load(list.get(position).getAvatar()).apply(options).into(ivImage);
        }
        if (list.get(position).getName().equals("")){
            // Fixed fallback label shown for any member whose name is an empty string.
            tvName.setText("云帆学苑会员");
        }else {
            tvName.setText(list.get(position).getName());
        }

        // The click handler is replaced on every bind, so it always reports the position most
        // recently bound to this view.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
