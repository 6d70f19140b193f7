/*
 * Binds one course card for a floor's sku list: course image, title, start time, lesson count,
 * teacher name, description and avatar, plus a price area showing either a single price or an
 * original and group-buy price pair. The state strip's visibility comes from the sku's mode, and
 * the time strip's from whether the course has a start time or any lessons. Every field is read
 * fresh from list at the bound position, and the whole card reports taps to the
 * OnItemClickListener with that position.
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
import com.music.classroom.bean.main.FloorsListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class CourseHomeViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private ImageView ivIcon;
    private XCRoundRectImageView ivImage;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvCount;
    private TextView tvMoney;
    private TextView tvTeacherName;
    private TextView tvTeacher;
    private LinearLayout llState;
    private LinearLayout llTime;
    private CircleImageView ivTeacherAvatar;
    private TextView tvTuanGouPrice;
    private TextView tvYuanPrice;


    private List<FloorsListBean.DataBean.SkusBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public CourseHomeViewHolder(Activity activity, View itemView,List<FloorsListBean.DataBean.SkusBean> list,   BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView=itemView;
        this.activity=activity;
        this.list=list;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void init(final int position) {
        // Views are looked up again on each bind rather than cached, so the fields always refer to
        // the current item view.
        ivIcon=itemView.findViewById(R.id.ivIcon);
        ivImage=itemView.findViewById(R.id.ivImage);
        tvTitle=itemView.findViewById(R.id.tvTitle);
        tvTime=itemView.findViewById(R.id.tvTime);
        tvCount=itemView.findViewById(R.id.tvCount);
        tvMoney=itemView.findViewById(R.id.tvMoney);
        tvTeacherName=itemView.findViewById(R.id.tvTeacherName);
        tvTeacher=itemView.findViewById(R.id.tvTeacher);
        llState=itemView.findViewById(R.id.llState);
        llTime=itemView.findViewById(R.id.llTime);
        ivTeacherAvatar=itemView.findViewById(R.id.ivTeacherAvatar);
        tvTuanGouPrice=itemView.findViewById(R.id.tvTuanGouPrice);
        tvYuanPrice=itemView.findViewById(R.id.tvYuanPrice);
        tvTitle.setText(list.get(position).getCourse().getTitle());
        // Mode 1 hides llState and mode 2 shows it; any other mode leaves its visibility as it was
        // before this bind.
        if(list.get(position).getMode()==1){
            llState.setVisibility(View.GONE);

        }else if(list.get(position).getMode()==2){
            llState.setVisibility(View.VISIBLE);

        }
        // llTime becomes INVISIBLE, keeping its space, only when the start time is empty and the
        // course has 0 lessons; e.g. start time "" with 3 lessons still shows it.
        if(list.get(position).getCourse().getStart_time().equals("")&&list.get(position).getCourse().getPeriods()==0){
            llTime.setVisibility(View.INVISIBLE);
        }else{
            llTime.setVisibility(View.VISIBLE);

        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getCourse().getSmall_mobile_img())
                .apply(options).into(ivImage);
        tvTime.setText(list.get(position).getCourse().getStart_time());
        // Appends a fixed label to the lesson count, so 12 lessons show as "12课时".
        tvCount.setText(list.get(position).getCourse().getPeriods()+"课时");
        tvMoney.setText("￥"+list.get(position).getPrice());
        // Group-buy skus hide the single price and show the original and group prices from
        // getGroup_buy_sku(); otherwise only the single price shows. Both branches set all three
        // views' visibility so a recycled card never mixes the two layouts.
        if(list.get(position).isIs_group_buy()){
            tvMoney.setVisibility(View.GONE);
            tvYuanPrice.setVisibility(View.VISIBLE);
            tvTuanGouPrice.setVisibility(View.VISIBLE);
            tvYuanPrice.setText("原价：￥"+list.get(position).getGroup_buy_sku().getSingle_price());
            tvTuanGouPrice.setText("团购价：￥"+list.get(position).getGroup_buy_sku().getGroup_price());
        }else{
            tvMoney.setVisibility(View.VISIBLE);
            tvYuanPrice.setVisibility(View.GONE);
            tvTuanGouPrice.setVisibility(View.GONE);
            tvMoney.setText("￥"+list.get(position).getPrice());

        }
        // tvTeacher gets the name alone, while tvTeacherName gets name and description joined by a
        // comma, e.g. name A and description B give "A,B".
        tvTeacher.setText(list.get(position).getCourse().getTeacher().getName());
        tvTeacherName.setText(list.get(position).getCourse().getTeacher().getName()+","+list.get(position).getCourse().getTeacher().getShow_desc());
        // Avatar requests use their own placeholder, shown while loading and on failure, distinct
        // from the course image's.
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getCourse().getTeacher().getAvatar())
                .apply(options1).into(ivTeacherAvatar);
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                onItemClickListener.onItemClick(itemView,position);

            }
        });
    }
}
