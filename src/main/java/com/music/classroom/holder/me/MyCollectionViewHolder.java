/*
 * Binds one row of a collected-courses list. init(position) reads the entry at that index from the
 * shared list, loads its course cover through Glide, and fills in the title, start time, periods,
 * price and teacher name. It also wires two taps: a tap on tvCancel goes to the child listener,
 * and a tap anywhere else on the row goes to the item listener. Both pass the bound position, so
 * the adapter decides what either tap does. The list is held by reference, so the adapter must
 * keep it in step with the item count before init runs.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyCollectionListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class MyCollectionViewHolder extends BaseViewHolder {

    private XCRoundRectImageView ivImage;
    private TextView tvTitle, tvCancel, tvTeacher, tvTime, tvCount, tvMoney;
    private LinearLayout llState;
    private Activity activity;
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MyCollectionListBean.DataBeanX.DataBean> list;

    /**
     * Only stores references. The views are looked up in init, so each bind fetches them again
     * from itemView.
     */
    public MyCollectionViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, BaseAdapter.OnChildClickListener onChildClickListener, List<MyCollectionListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvCancel = itemView.findViewById(R.id.tvCancel);
        tvTeacher = itemView.findViewById(R.id.tvTeacher);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvMoney = itemView.findViewById(R.id.tvMoney);
        llState = itemView.findViewById(R.id.llState);
        // Placeholder and error both use zhanweitu, so a missing or failed cover looks the same as
        // one still loading. DiskCacheStrategy.ALL keeps both the fetched image and the resized
        // result on disk.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getCourse().getSmall_mobile_img()).apply(options).into(ivImage);
        tvTitle.setText(list.get(position).getCourse().getTitle());
        // An empty start time hides the whole llState block rather than showing a blank time. The
        // VISIBLE branch is needed because a recycled row may arrive with llState already hidden.
        if (list.get(position).getCourse().getStart_time().equals("")) {
            llState.setVisibility(View.GONE);
        } else {
            llState.setVisibility(View.VISIBLE);
            tvTime.setText(list.get(position).getCourse().getStart_time());
        }
        tvCount.setText(list.get(position).getCourse().getPeriods() + "课时");
        tvMoney.setText("￥" + list.get(position).getSku().getPrice());
        tvTeacher.setText(list.get(position).getCourse().getTeacher().getName());
        // The listener captures this bind's position. Rebinding the row replaces it, since a view
        // holds a single click listener.
        tvCancel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvCancel, position);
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
