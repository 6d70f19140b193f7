/*
 * Binds one followed-teacher row. init(position) loads the teacher's avatar into a circular image,
 * shows the name, and shows the major only when it is non-empty. Taps on tvCancel go to the child
 * listener and taps on the rest of the row to the item listener, each with the bound position.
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
import com.music.classroom.bean.me.MyFollowBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class MyFollowViewHolder extends BaseViewHolder {

    private CircleImageView ivImage;
    private TextView tvName, tvContent, tvCancel;
    private Activity activity;
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MyFollowBean.DataBeanX.DataBean> list;

    public MyFollowViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, BaseAdapter.OnChildClickListener onChildClickListener, List<MyFollowBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvName = itemView.findViewById(R.id.tvName);
        tvContent = itemView.findViewById(R.id.tvContent);
        tvCancel = itemView.findViewById(R.id.tvCancel);
        // Avatars use nomal_img_icon for both placeholder and error. Glide.with(activity) ties the
        // load to the activity's lifecycle, and loading into the same ImageView again replaces any
        // earlier request for that view.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.nomal_img_icon).error(R.mipmap.nomal_img_icon).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getTeacher().getAvatar()).apply(options).into(ivImage);
        tvName.setText(list.get(position).getTeacher().getName());
        // An empty major hides tvContent. Setting VISIBLE in the other branch matters because a
        // recycled row may have been hidden for an earlier teacher.
        if (list.get(position).getTeacher().getMajor().equals("")) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(list.get(position).getTeacher().getMajor());
        }
        // tvCancel is reported as the child view, so the adapter can tell this tap from others.
        // The position is the one from this bind.
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvCancel, position);
            }
        });
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
