/*
 * Shows MyCouponBean entries as MyCouponViewHolder rows from item_my_coupon. When the list is null
 * or empty, it shows one NoDataEmpty row from item_no_data. getRelItemCount and createRelHolder
 * use the same emptiness test, so the count of one matches the placeholder. Only the child click
 * listener is passed to the holders, and it is read at the moment each one is built.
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
import com.music.classroom.bean.me.MyCouponBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MyCouponViewHolder;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    private Activity activity;
    private MyCouponViewHolder myCouponViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private List<MyCouponBean.DataBeanX.DataBean> list;

    public MyCouponAdapter(Activity activity, List<MyCouponBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getRelItemCount() {
        // Returns 1 for a null or empty list so the placeholder row exists; otherwise it gives one
        // row per coupon.
        if(list != null && list.size() != 0){
            return list.size();
        }else {
            return 1;
        }
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        // The holder kind is decided from the list state at creation time, not from viewType.
        if(list != null && list.size() != 0){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_my_coupon, parent, false);
            myCouponViewHolder = new MyCouponViewHolder(activity, view, onChildClickListener, list);
            return myCouponViewHolder;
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
        // Holders created before this call keep the listener stored when they were built.
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header views are skipped so the holder gets a list index.
        holder.init(position - mHeadViews.size());
    }

}
