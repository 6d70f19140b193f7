/*
 * Shows ServiceListBean.DataBean entries, one item_service_list row each. Each
 * ServiceListViewHolder gets the activity, an item click listener, a child click listener and the
 * whole list. Both listeners are stored in fields and read only when a holder is created, so they
 * must be set before the first rows are built.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ServiceListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ServiceListViewHolder;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter {

    private Activity activity;
    private List<ServiceListBean.DataBean> list;
    private ServiceListViewHolder serviceListViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;

    public ServiceListAdapter(Activity activity, List<ServiceListBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Holders keep the listener values from this moment; replacing a listener later changes
        // only rows created afterwards.
        serviceListViewHolder = new ServiceListViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_service_list, parent, false), onItemClickListener,onChildClickListener,list);
        return serviceListViewHolder;
    }

    @Override
    public int getRelItemCount() {
        return list.size();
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
        // Headers occupy the first positions, so the data index is the position minus the header
        // count, e.g. position 3 with one header is index 2.
        holder.init(position - mHeadViews.size());
    }
}
