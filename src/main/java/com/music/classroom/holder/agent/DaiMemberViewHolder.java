/*
 * Binds one member row from the list entry at the given position. Each bind loads the avatar with
 * Glide, fills the name, number, phone and release time, and wires tvRenLing so that a tap reports
 * this position to the adapter's child-click listener. Unlike the other holders, this one reads
 * the avatar, name and phone straight from the entry rather than from a nested user object.
 */
package com.music.classroom.holder.agent;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentMemberBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class DaiMemberViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private TextView tvName, tvNumber, tvPhone, tvTime, tvRenLing;
    private CircleImageView ivImage;
    /**
     * Supplied by the adapter and used only inside the tap handler; a null value would throw only
     * when tvRenLing is tapped, not while binding.
     */
    private BaseAdapter.OnChildClickListener onChildClickListener;
    /**
     * Shared with the adapter, so the position captured by the tap handler indexes the same list
     * the adapter's handler reads.
     */
    private List<AgentMemberBean.DataBeanX.DataBean> list;

    public DaiMemberViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<AgentMemberBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = (CircleImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
        tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvRenLing = (TextView) itemView.findViewById(R.id.tvRenLing);

        // The same image is used as the placeholder and as the fallback on failure, and the image
        // is loaded at high priority with full disk caching.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Passing a null avatar still runs the request, and Glide then shows the fallback image.
        Glide.with(activity).load(list.get(position).getAvatar()).apply(requestOptions).into(ivImage);
        tvName.setText(list.get(position).getName());
        tvNumber.setText(list.get(position).getUser_no());
        tvPhone.setText(list.get(position).getPhone());
        tvTime.setText(list.get(position).getReleased_at());

        // The listener is replaced on each bind. Because this row has only one action, the
        // adapter's handler can act on the position alone, although the view is passed as well.
        tvRenLing.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvRenLing, position);
            }
        });
    }
}
