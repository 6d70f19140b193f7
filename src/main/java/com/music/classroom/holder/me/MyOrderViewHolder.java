/*
 * Binds one order row and picks its status icons. init(position) fills the cover, order title,
 * creation time, periods, amount and teacher from the entry at that index. It then sets ivState
 * and ivEvaluate from the order's status, type and group flag. Taps on either icon go to the child
 * listener and taps on the row to the item listener, all with the bound position. The constructor
 * takes the child listener before the item listener, the reverse of the other holders in this
 * package.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyOrderListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class MyOrderViewHolder extends BaseViewHolder {
    private XCRoundRectImageView ivImage;
    private TextView tvTitle, tvTeacher, tvTime, tvCount, tvMoney;
    private ImageView ivState, ivEvaluate;
    private Activity activity;
    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MyOrderListBean.DataBeanX.DataBean> list;

    public MyOrderViewHolder(Activity activity, View itemView, BaseAdapter.OnChildClickListener onChildClickListener, BaseAdapter.OnItemClickListener onItemClickListener, List<MyOrderListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onChildClickListener = onChildClickListener;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTeacher = itemView.findViewById(R.id.tvTeacher);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvMoney = itemView.findViewById(R.id.tvMoney);
        ivState = itemView.findViewById(R.id.ivState);
        ivEvaluate = itemView.findViewById(R.id.ivEvaluate);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getCourse().getSmall_mobile_img()).apply(options).into(ivImage);
        // The title is the order's own title and the time is its created_at; only the cover,
        // periods and teacher come from the course.
        tvTitle.setText(list.get(position).getTitle());
        tvTime.setText(list.get(position).getCreated_at());
        tvCount.setText(list.get(position).getCourse().getPeriods() + "课时");
        tvMoney.setText("￥" + list.get(position).getAmount());
        tvTeacher.setText(list.get(position).getCourse().getTeacher().getName());
        // Status 0 shows go_pay_icon with no evaluate icon. Statuses 1 and 5 show both icons,
        // status 4 shows order_refund_icon alone, and any other value hides both. Each branch sets
        // both visibilities, so a recycled row never keeps the icons of its last order.
        if (list.get(position).getStatus() == 0) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.go_pay_icon);
            ivEvaluate.setVisibility(View.GONE);
        } else if (list.get(position).getStatus() == 1) {
            ivState.setVisibility(View.VISIBLE);
            ivEvaluate.setVisibility(View.VISIBLE);
            ivEvaluate.setImageResource(R.mipmap.go_evaluate_icon);
            // Type 3 orders show a group icon chosen by isGroup_complete, and other types show
            // pay_icon. For example, status 1, type 3 with the group complete gives
            // order_group_icon beside go_evaluate_icon.
            if (list.get(position).getType() == 3) {
                if (list.get(position).isGroup_complete()) {
                    ivState.setImageResource(R.mipmap.order_group_icon);
                } else {
                    ivState.setImageResource(R.mipmap.order_no_group_icon);
                }
            } else {
                ivState.setImageResource(R.mipmap.pay_icon);
            }
        } else if (list.get(position).getStatus() == 5) {
            ivState.setVisibility(View.VISIBLE);
            ivEvaluate.setVisibility(View.VISIBLE);
            ivEvaluate.setImageResource(R.mipmap.evaluate_end_icon);
            if (list.get(position).getType() == 3) {
                if (list.get(position).isGroup_complete()) {
                    ivState.setImageResource(R.mipmap.order_group_icon);
                } else {
                    ivState.setImageResource(R.mipmap.order_no_group_icon);
                }
            } else {
                ivState.setImageResource(R.mipmap.pay_icon);
            }
        } else if (list.get(position).getStatus() == 4) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.mipmap.order_refund_icon);
            ivEvaluate.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            ivEvaluate.setVisibility(View.GONE);
        }
        // Listeners are set even when an icon is GONE. A gone view takes no touches, so the
        // adapter hears only taps on icons that are shown, and the view passed tells it which icon
        // was tapped.
        ivState.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(ivState, position);
            }
        });
        ivEvaluate.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(ivEvaluate, position);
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
