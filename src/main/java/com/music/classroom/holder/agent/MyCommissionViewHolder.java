/*
 * Fills one commission row from a record list. The holder keeps the activity, its row view and the
 * caller's list. Each init(position) call looks up the row's views, loads the record user's avatar
 * with Glide, and sets name, creation time, amount and remark as text. The adapter must pass init
 * an index into that same list.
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
import com.music.classroom.bean.agent.MyCommissionListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class MyCommissionViewHolder extends BaseViewHolder{

    private Activity activity;
    private View itemView;

    private CircleImageView ivImage;
    private TextView tvName,tvTime,tvMoney,tvContent;

    /**
     * This is the caller's own list reference, so init reads the record as the list holds it at
     * bind time, and position must be a valid index into it.
     */
    private List<MyCommissionListBean.DataBeanX.DataBean> list;

    public MyCommissionViewHolder(Activity activity, View itemView, List<MyCommissionListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.activity=activity;
        this.itemView=itemView;
        this.list=list;
    }

    @Override
    public void init(int position) {
        ivImage=itemView.findViewById(R.id.ivImage);
        tvName=itemView.findViewById(R.id.tvName);
        tvTime=itemView.findViewById(R.id.tvTime);
        tvMoney=itemView.findViewById(R.id.tvMoney);
        tvContent=itemView.findViewById(R.id.tvContent);

        // The same mipmap image shows while the avatar loads and stays if loading fails;
        // DiskCacheStrategy.ALL caches both the source image and the resized result.
        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getUser().getAvatar()).apply(options).into(ivImage);
        tvName.setText(list.get(position).getUser().getName());
        tvTime.setText(list.get(position).getCreated_at());
        tvMoney.setText(list.get(position).getAccount_data());
        tvContent.setText(list.get(position).getRemark());

    }
}
