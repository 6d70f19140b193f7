/*
 * Shows the service orders of one OrderShowBean.DataBean in a RecyclerView, with one
 * BoughtServiceViewHolder per row built from item_bought_service. The row count comes from the
 * bean's service order list. Each holder receives the whole bean, plus a row index when it is
 * bound.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.OrderShowBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.me.BoughtServiceViewHolder;

public class BoughtServiceAdapter extends BaseAdapter {

    private Activity activity;
    private BoughtServiceViewHolder boughtServiceViewHolder;
    private OnChildClickListener onChildClickListener;
    private OrderShowBean.DataBean bean;

    public BoughtServiceAdapter(Activity activity, OrderShowBean.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public int getRelItemCount() {
        // The bean and its service order list must both be non-null; an empty list gives zero
        // rows.
        return bean.getServiceOrders().size();
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        boughtServiceViewHolder=new BoughtServiceViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_bought_service, parent, false), onChildClickListener, bean);
        return boughtServiceViewHolder;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        // Read at holder creation, so holders built before this call keep the listener stored
        // earlier.
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Subtracts the header view count so the holder gets an index into the service orders
        // rather than the adapter position.
        holder.init(position - mHeadViews.size());
    }

}
