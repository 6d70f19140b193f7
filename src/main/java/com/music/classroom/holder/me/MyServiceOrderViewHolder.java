/*
 * Binds one service order row in a list. It loads the goods thumbnail through Glide and fills in
 * the title, college and rank, the amount and a payment-state icon. The adapter passes in its
 * shared data list and two listener callbacks at construction, and each init call reads
 * list.get(position), so the list must hold that position when a row is bound. Taps on the go
 * button and on the state icon both go to the same OnChildClickListener along with the tapped
 * view, so the receiver tells them apart by view. A tap elsewhere on the row goes to
 * OnItemClickListener.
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
import com.music.classroom.bean.me.MyServiceOrderBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class MyServiceOrderViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private XCRoundRectImageView ivImage;
    private TextView tvTitle;
    private TextView tvCollegeRank;
    private TextView tvMoney;
    private ImageView ivState;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    /**
     * Shared with the adapter and only read by position here; the holder never adds to or removes
     * from it.
     */
    private List<MyServiceOrderBean.DataBeanX.DataBean> list;
    private TextView tvGo;

    public MyServiceOrderViewHolder(Activity activity, View itemView,
                                    BaseAdapter.OnChildClickListener onChildClickListener,
                                    BaseAdapter.OnItemClickListener onItemClickListener,
                                    List<MyServiceOrderBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onChildClickListener = onChildClickListener;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        // Views are looked up again on every init call rather than once in the constructor, so
        // each bind writes to the children of this holder's own itemView.
        ivImage = (XCRoundRectImageView) itemView.findViewById(R.id.ivImage);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvMoney = (TextView) itemView.findViewById(R.id.tvMoney);
        ivState = (ImageView) itemView.findViewById(R.id.ivState);
        tvCollegeRank = (TextView) itemView.findViewById(R.id.tvCollegeRank);
        tvGo = (TextView) itemView.findViewById(R.id.tvGo);

        // College and rank are shown as "college(rank)": a college named A with rank B gives
        // "A(B)".
        tvCollegeRank.setText(list.get(position).getCollege_name()+
                "("+list.get(position).getRank_name()+")");
        // One placeholder image covers both the loading state and a failed load;
        // DiskCacheStrategy.ALL keeps both the source and the resized result in Glide's disk
        // cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getGoods().getSmall_mobile_image()).apply(options).into(ivImage);

        tvTitle.setText(list.get(position).getGoods().getTitle());
        // The amount is shown exactly as the bean returns it, with no currency sign or formatting
        // added here.
        tvMoney.setText(list.get(position).getAmount());
        // Status 0 picks the go-pay icon; every other status value gets the paid icon.
        if (list.get(position).getStatus() == 0){
            ivState.setImageResource(R.mipmap.go_pay_icon);
        }else {
            ivState.setImageResource(R.mipmap.pay_icon);
        }
        // Only a goods_type exactly equal to "learning" shows the go button; the comparison is
        // case-sensitive and is called on the bean's value, so that value must be non-null.
        if (list.get(position).getGoods_type().equals("learning")){
            tvGo.setVisibility(View.VISIBLE);
        }else {
            tvGo.setVisibility(View.GONE);
        }
        // The listener is attached even when tvGo is GONE, but a GONE view takes no touches, so in
        // practice it fires only for learning goods.
        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // position is the final parameter captured at bind time, so the callback reports
                // the position this row was bound with.
                onChildClickListener.onChildClick(tvGo,position);
            }
        });
        ivState.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(ivState,position);
            }
        });
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
