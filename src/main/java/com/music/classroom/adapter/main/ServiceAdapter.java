/*
 * Lists the available services for a course, one row per AllServiceBean.DataBean inflated from
 * item_course_service. Each ServiceViewHolder gets the activity, the click listener, the full
 * service list and the separate courseServiceList, so it has both lists when a row is bound.
 * Binding supplies only the row's list index.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.AllServiceBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ServiceViewHolder;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {

    private Activity activity;
    private List<AllServiceBean.DataBean> list;
    /**
     * Passed through unchanged to every holder; this adapter never reads it itself.
     */
    private List<String> courseServiceList;
    private ServiceViewHolder serviceViewHolder;
    private OnItemClickListener onItemClickListener;

    public ServiceAdapter(Activity activity, List<AllServiceBean.DataBean> list, List<String> courseServiceList) {
        this.activity = activity;
        this.list = list;
        this.courseServiceList = courseServiceList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The listener is captured when the holder is built, so setOnItemClickListener must run
        // before rows appear for them to get it.
        serviceViewHolder = new ServiceViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_course_service, parent, false), onItemClickListener, list, courseServiceList);
        return serviceViewHolder;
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

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }
}
