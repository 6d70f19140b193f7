/*
 * Supplies rows of ShareMoneyBean.DataBean to a BaseAdapter-driven list. createRelHolder inflates
 * item_active_course_one into an ActiveCourseOneViewHolder that receives the whole list.
 * getRelItemCount reports the list size, and onBindViewHolder hands each holder a position shifted
 * past the entries in mHeadViews. The adapter keeps the caller's list object, so changes to that
 * list show up both in the count and in every holder.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ShareMoneyBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ActiveCourseOneViewHolder;

import java.util.List;

public class ActiveCourseOneAdapter extends BaseAdapter {
    private OnChildClickListener onChildClickListener;
    private List<ShareMoneyBean.DataBean> list;
    private Activity activity;
    private ActiveCourseOneViewHolder activeCourseViewHolder;
    public ActiveCourseOneAdapter(Activity activity, List<ShareMoneyBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        activeCourseViewHolder = new ActiveCourseOneViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_active_course_one, parent, false), list);
        return activeCourseViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The list must be non-null; there is no empty-state row here, so an empty list yields
        // zero rows.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts mHeadViews.size(): with 2 entries there, adapter position 5 reaches the holder
        // as index 3.
        holder.init(position-mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
    }
}
