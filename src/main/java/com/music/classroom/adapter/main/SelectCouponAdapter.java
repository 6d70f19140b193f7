/*
 * Shows the coupons a user can pick from, or a single placeholder row when there are none. A null
 * or empty list yields one NoDataEmpty row built from item_no_data; otherwise each coupon gets a
 * SelectCouponViewHolder built from item_select_coupon. The item click listener reaches rows only
 * through holder construction, so it has to be set before rows are created.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyCouponBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.main.SelectCouponViewHolder;

import java.util.List;

public class SelectCouponAdapter extends BaseAdapter {

    private Activity activity;
    private List<MyCouponBean.DataBeanX.DataBean> list;
    private SelectCouponViewHolder selectCouponViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;

    public SelectCouponAdapter(Activity activity, List<MyCouponBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Uses the same null-or-empty test as getRelItemCount, so the single row counted for no
        // data is built as the placeholder.
        if (list == null || list.size() == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view,"NO_DATA");
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_select_coupon, parent, false);
            // onItemClickListener is read at this moment; a listener set afterwards does not reach
            // holders already built.
            selectCouponViewHolder = new SelectCouponViewHolder(activity, view, onItemClickListener,list);
            return selectCouponViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // A null or empty list still reports one row: 0 coupons gives 1 row, 3 coupons give 3.
        return (list == null || list.size() == 0) ? 1 : list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

}
