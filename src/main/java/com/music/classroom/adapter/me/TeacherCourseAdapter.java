/*
 * Shows a list of TeacherCourseBean entries using the item_live_course_list layout, falling back
 * to a single item_no_data placeholder when the list is null or empty. Each course holder is built
 * with the activity, the item click listener and the full list, and later receives its list index
 * through init. The item listener is stored by its setter and handed over only when a holder is
 * constructed, so it must be set before holders are created. getRelItemCount and hasNoData repeat
 * the same emptiness test as createRelHolder.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.TeacherCourseBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.TeacherCourseViewHolder;

import java.util.List;

public class TeacherCourseAdapter extends BaseAdapter{
    private List<TeacherCourseBean.DataBeanX.DataBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten on every createRelHolder call with a course holder, so it refers only to the
     * latest one.
     */
    private TeacherCourseViewHolder teacherCourseViewHolder;
    public TeacherCourseAdapter(Activity activity, List<TeacherCourseBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // A null or empty list produces one placeholder row instead of any course rows.
        if (list == null || list.size()==0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        }else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_live_course_list, parent, false);
            // The listener value current at this moment is the one the holder gets, and later
            // setter calls do not reach it.
            teacherCourseViewHolder = new TeacherCourseViewHolder(activity, view,onItemClickListener,list);
            return teacherCourseViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: an empty list gives 1 row (the placeholder), and 8 courses give 8.
        return list == null || list.size() == 0?1:list.size();
    }

    @Override
    protected boolean hasNoData() {
        // True exactly when createRelHolder takes the placeholder branch, since the condition is
        // identical.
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

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Turns the adapter position into a list index by removing the size of mHeadViews.
        holder.init(position-mHeadViews.size());
    }
}
