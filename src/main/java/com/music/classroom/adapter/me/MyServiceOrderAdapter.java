/*
 * Shows a list of MyServiceOrderBean entries. A null or empty list is rendered as one item_no_data
 * placeholder; otherwise every row gets a MyServiceOrderViewHolder built with the activity, the
 * shared list and both click listeners. The setters only store listeners in fields, and those
 * fields are read when a holder is constructed, so set them before the first layout.
 * getRelItemCount and hasNoData repeat the null-or-empty test used in createRelHolder, and
 * onBindViewHolder converts each adapter position into a list index.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyServiceOrderBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MyServiceOrderViewHolder;

import java.util.List;

public class MyServiceOrderAdapter extends BaseAdapter {
    private List<MyServiceOrderBean.DataBeanX.DataBean> list;
    private Activity activity;
    private MyServiceOrderViewHolder myServiceOrderViewHolder;
    /**
     * Read only inside createRelHolder; both stay null until their setters are called.
     */
    private OnChildClickListener onChildClickListener;
    private OnItemClickListener onItemClickListener;
    public MyServiceOrderAdapter(Activity activity, List<MyServiceOrderBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The empty case is detected per holder creation, so the list's state at that moment
        // decides between placeholder and order row.
        if (list == null || list.size()==0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        }else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_service_order, parent, false);
            // The holder keeps the listener values current at this call, and a later setter call
            // does not reach it.
            myServiceOrderViewHolder = new MyServiceOrderViewHolder(activity,view,onChildClickListener,onItemClickListener,list);
            return myServiceOrderViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: a null list gives 1 (the placeholder), and 4 orders give 4.
        return list == null || list.size() == 0 ? 1:list.size();
    }

    @Override
    protected boolean hasNoData() {
        // Same condition as the branch in createRelHolder, so this reports true exactly when the
        // placeholder is shown.
        return list == null || list.size() == 0;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Removes the header count so that, with two entries in mHeadViews, position 2 maps to
        // list index 0.
        holder.init(position-mHeadViews.size());
    }
}
