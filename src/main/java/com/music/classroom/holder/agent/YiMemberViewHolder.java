/*
 * Fills one agent member row with a single contact action. init(position) looks up the views and
 * loads the member's avatar with Glide. It sets name, member number and phone, then wires the
 * contact label to the shared OnChildClickListener. Unlike the other agent holders here, these
 * fields come straight from the record, not from a nested user object.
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

public class YiMemberViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;

    private CircleImageView ivImage;
    private TextView tvName, tvNumber, tvPhone, tvLianXi;

    /**
     * The same list the adapter holds; position passed to init must index it.
     */
    private List<AgentMemberBean.DataBeanX.DataBean> list;

    public YiMemberViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<AgentMemberBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvName = itemView.findViewById(R.id.tvName);
        tvNumber = itemView.findViewById(R.id.tvNumber);
        tvPhone = itemView.findViewById(R.id.tvPhone);
        tvLianXi = itemView.findViewById(R.id.tvLianXi);

        // The same loading setup as the other agent rows: a shared placeholder and error image,
        // high priority, and full disk caching.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getAvatar()).apply(options).into(ivImage);
        tvName.setText(list.get(position).getName());
        tvNumber.setText(list.get(position).getUser_no());
        tvPhone.setText(list.get(position).getPhone());
        // A NoDoubleClickListener subclass is set again on each bind, replacing the handler from
        // any earlier position this recycled row showed.
        tvLianXi.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // It reports the contact label and the position captured when this row was bound.
                // The listener decides what contacting means.
                onChildClickListener.onChildClick(tvLianXi,position);

            }
        });
    }

}
