/*
 * Fills one team member row and sends two per-row actions back to a listener. init(position) looks
 * up the views and loads the member's avatar with Glide. It sets name, phone, order and child
 * counts, and three amount fields from the record's user and totals. It then attaches click
 * handlers to the lower-agent and sale-detail labels. Each handler calls the shared
 * OnChildClickListener with the label that was tapped and the row position. The adapter's list and
 * listener arrive through the constructor and are stored as given.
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
import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class MyTeamViewHolder extends BaseViewHolder{

    private Activity activity;
    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private CircleImageView ivImage;
    private TextView tvName,tvPhone,tvOrderNumber,tvCountNumber,tvAllMoney,tvBonusMoney,tvAllTeamMoney,tvLowerAgent,tvSaleDetail;

    private List<MyTeamBean.DataBeanX.DataBean> list;

    public MyTeamViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<MyTeamBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.activity=activity;
        this.itemView=itemView;
        this.onChildClickListener=onChildClickListener;
        this.list=list;
    }

    @Override
    public void init(final int position) {
        // The views are looked up again on every bind, not cached once in the constructor, so each
        // init call costs ten findViewById lookups.
        ivImage=itemView.findViewById(R.id.ivImage);
        tvName=itemView.findViewById(R.id.tvName);
        tvPhone=itemView.findViewById(R.id.tvPhone);
        tvOrderNumber=itemView.findViewById(R.id.tvOrderNumber);
        tvCountNumber=itemView.findViewById(R.id.tvCountNumber);
        tvAllMoney=itemView.findViewById(R.id.tvAllMoney);
        tvBonusMoney=itemView.findViewById(R.id.tvBonusMoney);
        tvAllTeamMoney=itemView.findViewById(R.id.tvAllTeamMoney);
        tvLowerAgent=itemView.findViewById(R.id.tvLowerAgent);
        tvSaleDetail=itemView.findViewById(R.id.tvSaleDetail);

        RequestOptions options=new RequestOptions()
                .placeholder(R.mipmap.nomal_img_icon)
                .error(R.mipmap.nomal_img_icon)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getUser().getAvatar()).apply(options).into(ivImage);
        tvName.setText(list.get(position).getUser().getName());
        tvPhone.setText(list.get(position).getUser().getPhone());
        // Appending "" turns the counts into Strings. If an int were passed straight in, setText
        // would read it as a string resource id instead of as text.
        tvOrderNumber.setText(list.get(position).getOrder_num()+"");
        tvCountNumber.setText(list.get(position).getChild_num()+"");
        tvAllMoney.setText(list.get(position).getSingle_amount());
        tvBonusMoney.setText(list.get(position).getBonus_amount());
        tvAllTeamMoney.setText(list.get(position).getTeam_amount());

        // A new listener replaces the old one on every bind, so a recycled row never keeps
        // handlers for its previous position.
        tvLowerAgent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The listener gets the label view itself, so one callback can tell the
                // lower-agent action from the sale-detail action by comparing views. position is
                // the value captured at bind time, which is why the parameter is final.
                onChildClickListener.onChildClick(tvLowerAgent,position);
            }
        });
        tvSaleDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvSaleDetail,position);
            }
        });
    }
}
