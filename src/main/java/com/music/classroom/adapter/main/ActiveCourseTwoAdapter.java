/*
 * Lists ShareMoneyBean.DataBean.SkusBean items through BaseAdapter. Each holder is an
 * ActiveCourseTwoViewHolder built on item_active_course_two, given the shared list and the
 * child-click listener held at creation time. The row count is the list size, and each bind passes
 * the position minus the mHeadViews count. Because the listener is captured per holder, the caller
 * must set it before the list starts creating rows.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ShareMoneyBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.ActiveCourseTwoViewHolder;

import java.util.List;

public class ActiveCourseTwoAdapter extends BaseAdapter {
    private OnChildClickListener onChildClickListener;
    private List<ShareMoneyBean.DataBean.SkusBean> list;
    private Activity activity;
    private ActiveCourseTwoViewHolder activeCourseViewHolder;

    public ActiveCourseTwoAdapter(Activity activity, List<ShareMoneyBean.DataBean.SkusBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The child-click listener is read when the holder is built, so setOnChildClickListener
        // must run before holders are created; holders made earlier keep the earlier value, which
        // may be null.
        activeCourseViewHolder = new ActiveCourseTwoViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_active_course_two, parent, false), onChildClickListener, list);
        return activeCourseViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // A null list throws here; an empty one gives no rows.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With 1 entry in mHeadViews, adapter position 4 binds as index 3 in the list.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
    }
}
