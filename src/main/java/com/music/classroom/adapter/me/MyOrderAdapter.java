/*
 * Shows MyOrderListBean entries as MyOrderViewHolder rows from item_my_order. When the list is
 * null or empty, it shows a single NoDataEmpty row from item_no_data. getRelItemCount, hasNoData
 * and createRelHolder share one emptiness test, so the count of one matches the placeholder. Both
 * click listeners are passed to each holder at creation time, so they need to be set before rows
 * are built.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyOrderListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MyOrderViewHolder;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private Activity activity;
    private MyOrderViewHolder myOrderViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private List<MyOrderListBean.DataBeanX.DataBean> list;

    public MyOrderAdapter(Activity activity, List<MyOrderListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getRelItemCount() {
        // A null or empty list reports one row, the placeholder; 3 orders report 3.
        if(list != null && list.size() != 0){
            return list.size();
        }else {
            return 1;
        }
    }

    @Override
    protected boolean hasNoData() {
        // Uses the same condition as getRelItemCount and createRelHolder.
        return list == null || list.size() == 0;
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        // The holder kind is fixed by the list state at creation. The placeholder has a view type
        // of its own (hasNoData), so it is never reused for a data row.
        if(list != null && list.size() != 0){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_my_order, parent, false);
            // The child listener comes before the item listener in this constructor call, and both
            // are read from their fields now.
            myOrderViewHolder = new MyOrderViewHolder(activity, view, onChildClickListener, onItemClickListener, list);
            return myOrderViewHolder;
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view,"NO_DATA");
        }

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        // Holders already created keep the listener that was stored when they were built.
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Subtracting header views gives the holder an order index; with one header, position 1
        // binds order 0.
        holder.init(position - mHeadViews.size());
    }

}
