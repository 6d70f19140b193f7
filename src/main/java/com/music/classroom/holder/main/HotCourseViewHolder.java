/*
 * Binds one hot-course card. The card shows title, start time, lesson count, the teacher's name
 * with description and avatar, and a price area. The form of the price area depends on whether the
 * item is a group buy. Group-buy items show tvYuanPrice and tvTuanGouPrice filled from the
 * GroupBuySkuBean and hide tvMoney. Other items show only tvMoney with the item's own price. Taps
 * on llItem reach the adapter's item listener with the bound position.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.HotCourseBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class HotCourseViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<HotCourseBean.DataBeanX.DataBean> list;
    private LinearLayout llItem;
    private ImageView ivIcon;
    private TextView tvTitle, tvTime, tvHour, tvMoney, tvTeacherName, tvYuanPrice, tvTuanGouPrice;
    private CircleImageView ivTeacherAvatar;

    public HotCourseViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<HotCourseBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvHour = (TextView) itemView.findViewById(R.id.tvHour);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        ivTeacherAvatar = (CircleImageView) itemView.findViewById(R.id.ivTeacherAvatar);
        tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
        tvYuanPrice = (TextView) itemView.findViewById(R.id.tvYuanPrice);
        tvTuanGouPrice = (TextView) itemView.findViewById(R.id.tvTuanGouPrice);

        // Every item needs a course here, and a teacher for the lines further down, because these
        // chains call through both without checks.
        tvTitle.setText(list.get(position).getCourse().getTitle());
        tvTime.setText(list.get(position).getCourse().getStart_time());
        // Appends the 课时 unit to the count, so 12 periods reads "12课时".
        tvHour.setText(list.get(position).getCourse().getPeriods() + "课时");

        // Each branch sets the visibility of all three price views, so a recycled card never mixes
        // the two price layouts.
        if (list.get(position).isIs_group_buy()) {
            tvMoney.setVisibility(View.GONE);
            tvYuanPrice.setVisibility(View.VISIBLE);
            tvTuanGouPrice.setVisibility(View.VISIBLE);
            // Prices are concatenated exactly as returned. For example, a single price of 99
            // displays as "原价：￥99", and the group line is built the same way.
            tvYuanPrice.setText("原价：￥" + list.get(position).getGroupBuySkuBean().getSingle_price());
            tvTuanGouPrice.setText("团购价：￥" + list.get(position).getGroupBuySkuBean().getGroup_price());
        } else {
            tvMoney.setVisibility(View.VISIBLE);
            tvYuanPrice.setVisibility(View.GONE);
            tvTuanGouPrice.setVisibility(View.GONE);
            // Uses the item's own price, not the group-buy bean, which this branch never reads.
            tvMoney.setText("￥" + list.get(position).getPrice());
        }

        // Name and description are joined by a single comma with no space between them.
        tvTeacherName.setText(list.get(position).getCourse().getTeacher().getName() + "," + list.get(position).getCourse()
                .getTeacher().getShow_desc());

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The teacher avatar uses nomal_img_icon as placeholder and error image, with high
        // priority and full disk caching.
        Glide.with(activity).load(list.get(position).getCourse().getTeacher().getAvatar()).apply(options).into(ivTeacherAvatar);

        // The listener sits on llItem and reports llItem as the view, so only taps inside that
        // layout are forwarded.
        llItem.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(llItem, position);
            }
        });
    }
}
