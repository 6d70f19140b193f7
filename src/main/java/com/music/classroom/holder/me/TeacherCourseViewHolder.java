/*
 * Binds one course card in a teacher's course list: cover image, title, start time, lesson count,
 * price block, teacher name and teacher avatar. Every value comes from list.get(position) and its
 * nested course and teacher objects, so each entry must carry a course that has a teacher. The
 * price block depends on isIs_group_buy: group-buy rows show an original price and a group price
 * from the group-buy SKU and hide the single price, and other rows do the reverse. The mode value
 * controls the llState strip, and a tap on the row goes to OnItemClickListener.
 */
package com.music.classroom.holder.me;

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
import com.music.classroom.bean.me.TeacherCourseBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class TeacherCourseViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private ImageView ivIcon;
    private CircleImageView ivTeacherAvatar;
    private XCRoundRectImageView ivImage;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvCount;
    private TextView tvYuanPrice;
    private TextView tvMoney;
    private TextView tvTeacherName;
    private TextView tvTeacher;
    private LinearLayout llState;
    private TextView tvTuanGouPrice;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<TeacherCourseBean.DataBeanX.DataBean> list;

    public TeacherCourseViewHolder(Activity activity, View itemView,
                                   BaseAdapter.OnItemClickListener onItemClickListener,
                                   List<TeacherCourseBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        ivTeacherAvatar = (CircleImageView) itemView.findViewById(R.id.ivTeacherAvatar);
        ivImage = (XCRoundRectImageView) itemView.findViewById(R.id.ivImage);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        tvYuanPrice = (TextView) itemView.findViewById(R.id.tvYuanPrice);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
        tvTeacher = (TextView) itemView.findViewById(R.id.tvTeacher);
        llState = (LinearLayout) itemView.findViewById(R.id.llState);
        tvTuanGouPrice = (TextView) itemView.findViewById(R.id.tvTuanGouPrice);

        // Mode 1 hides the state strip and mode 2 shows it; any other mode leaves its visibility
        // as this view last had it.
        if (list.get(position).getMode()==1){
            llState.setVisibility(View.GONE);
        }else if (list.get(position).getMode()==2){
            llState.setVisibility(View.VISIBLE);
        }

        // The cover request sets only a placeholder and an error image, so it keeps Glide's
        // default priority and disk caching, unlike the avatar request below.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu);
        Glide.with(activity).load(list.get(position).getCourse().getSmall_mobile_img()).apply(options).into(ivImage);
        tvTitle.setText(list.get(position).getCourse().getTitle());
        tvTime.setText(list.get(position).getCourse().getStart_time());
        // The lesson count gets a fixed unit suffix, so periods 12 shows as 12 followed by that
        // suffix.
        tvCount.setText(list.get(position).getCourse().getPeriods()+"课时");
        //是否开启团购
        if (list.get(position).isIs_group_buy()){
            // Both branches set the visibility of all three price views, so exactly one price
            // style is visible; keep them paired when changing either branch.
            tvYuanPrice.setVisibility(View.VISIBLE);
            tvTuanGouPrice.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.GONE);
            // Prices get a fullwidth currency sign prefix and are concatenated as the bean returns
            // them, without rounding.
            tvYuanPrice.setText("原价：\uffe5"+list.get(position).getGroup_buy_sku().getSingle_price());
            tvTuanGouPrice.setText("团购价：\uffe5"+list.get(position).getGroup_buy_sku().getGroup_price());
        }else {
            tvYuanPrice.setVisibility(View.GONE);
            tvTuanGouPrice.setVisibility(View.GONE);
            tvMoney.setVisibility(View.VISIBLE);
            tvMoney.setText("\uffe5"+list.get(position).getPrice());
        }
        // Both tvTeacherName and tvTeacher receive the same teacher name.
        tvTeacherName.setText(list.get(position).getCourse().getTeacher().getName());
        tvTeacher.setText(list.get(position).getCourse().getTeacher().getName());

        //头像
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The avatar request gets HIGH priority and full disk caching, with the default avatar
        // image used as both placeholder and error image.
        Glide.with(activity).load(list.get(position).getCourse().getTeacher().getAvatar()).apply(options1).into(ivTeacherAvatar);


        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
