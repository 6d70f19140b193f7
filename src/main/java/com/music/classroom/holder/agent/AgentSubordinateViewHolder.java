/*
 * Binds one team-member row. Each bind loads the member's avatar with Glide into a circular image,
 * then fills the name, phone, level title with member number, and an amount. Most values come from
 * the entry's nested user object, and the level title comes from its nested level object.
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
import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class AgentSubordinateViewHolder extends BaseViewHolder {

    private Activity activity;
    private CircleImageView ivImage;
    private TextView tvName, tvPhone, tvAgent, tvMoney;
    private View itemView;
    private List<MyTeamBean.DataBeanX.DataBean> list;

    public AgentSubordinateViewHolder(Activity activity, View itemView, List<MyTeamBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = (CircleImageView) itemView.findViewById(R.id.ivImage);
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvPhone = (TextView) itemView.findViewById(R.id.tvPhone);
        tvAgent = (TextView) itemView.findViewById(R.id.tvAgent);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);

        // The same image is used as the placeholder while loading and as the fallback on failure,
        // so the row never shows an empty avatar. DiskCacheStrategy.ALL caches both the source and
        // the transformed image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(activity) ties the request to the activity's lifecycle, and into(ivImage)
        // cancels any earlier load still pending on this recycled view. getUser() must not return
        // null.
        Glide.with(activity).load(list.get(position).getUser().getAvatar()).apply(requestOptions).into(ivImage);
        tvName.setText(list.get(position).getUser().getName());
        tvPhone.setText(list.get(position).getUser().getPhone());
        // The level title is followed by the member number in parentheses; for example, title
        // "Gold" and number "A01" show "Gold(A01)". getFenxiao_level() must not return null.
        tvAgent.setText(list.get(position).getFenxiao_level().getTitle() + "(" + list.get(position).getFenxiao_no() + ")");
        // The amount string is shown as returned, without formatting.
        tvMoney.setText(list.get(position).getSingle_amount());
    }
}
