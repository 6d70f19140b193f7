/*
 * Draws one row of a sign-in ranking, taking the entry at the bound position from
 * dataBean.getList(). The first three positions show an ivHuangguang image in place of a number,
 * and the rest show the one-based rank. Avatar, name and total sign-in days come from the entry's
 * sign user, and the current user's row gets its own background and day colour. The holder sets no
 * click handling.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.main.ClockInRankBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.CircleImageView;

public class Rank1ViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    /**
     * Holds the whole ranking, and init reads entry position from its list, so the position must
     * be within getList().
     */
    private ClockInRankBean.DataBean dataBean;
    private ImageView ivHuangguang;
    private TextView tvNumber, tvName, tvClockDay,tvText;
    private CircleImageView ivImage;
    private RelativeLayout rlMe;

    public Rank1ViewHolder(Activity activity, View itemView, ClockInRankBean.DataBean dataBean) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.dataBean = dataBean;
    }

    @Override
    public void init(int position) {
        ivHuangguang = itemView.findViewById(R.id.ivHuangguang);
        tvNumber = itemView.findViewById(R.id.tvNumber);
        tvName = itemView.findViewById(R.id.tvName);
        ivImage = itemView.findViewById(R.id.ivImage);
        rlMe = itemView.findViewById(R.id.rlMe);
        tvText = itemView.findViewById(R.id.tvText);
        tvClockDay = itemView.findViewById(R.id.tvClockDay);

        // Positions 0, 1 and 2 each set a different huangguang image and hide the number. Both
        // views have their visibility set on every branch, so a recycled row never shows both.
        if (position == 0) {
            ivHuangguang.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            ivHuangguang.setImageResource(R.mipmap.huangguang1);
        } else if (position == 1) {
            ivHuangguang.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            ivHuangguang.setImageResource(R.mipmap.huangguang2);
        } else if (position == 2) {
            ivHuangguang.setVisibility(View.VISIBLE);
            tvNumber.setVisibility(View.GONE);
            ivHuangguang.setImageResource(R.mipmap.huangguang3);
        } else {
            ivHuangguang.setVisibility(View.GONE);
            tvNumber.setVisibility(View.VISIBLE);
            // The rank is the position plus one, so position 3 shows "4". The empty-string prefix
            // turns the int into text, because setText(int) would treat the number as a resource
            // id.
            tvNumber.setText("" + (position + 1));
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.logo)
                .error(R.mipmap.logo)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(activity)
                .load(dataBean.getList().get(position).getSign().getUser().getAvatar())
                .apply(options).into(ivImage);
        // An empty nickname is replaced by a fixed fallback name.
        if (dataBean.getList().get(position).getSign().getUser().getNickname().equals("")) {
            tvName.setText("星河会员");
        }else {
            tvName.setText(dataBean.getList().get(position).getSign().getUser().getNickname());
        }
        tvClockDay.setText("" + dataBean.getList().get(position).getSign().getTotal_sign_days());

        // Both branches set the same label. Only the day-count colour and the row background mark
        // the current user's entry, and both are set each time so that recycled rows reset.
        if (dataBean.getList().get(position).isIs_me()) {
            tvText.setText("累计签到");
            tvClockDay.setTextColor(activity.getResources().getColor(R.color.color_me));
            rlMe.setBackgroundColor(activity.getResources().getColor(R.color.color_rili));
        }else {
            tvText.setText("累计签到");
            tvClockDay.setTextColor(activity.getResources().getColor(R.color.color_other));
            rlMe.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

    }
}
