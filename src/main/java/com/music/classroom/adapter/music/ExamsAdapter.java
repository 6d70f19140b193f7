/*
 * Lists the user's mock exams in a BaseAdapter, with a single placeholder row when there is
 * nothing to show. Holders are built from item_exams and get the whole list plus the item click
 * listener captured at creation time, so the listener has to be set before the list is laid out.
 * The null-or-empty test in createRelHolder, getRelItemCount and hasNoData must stay the same in
 * all three places.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.music.ExamsViewHolder;
import com.music.classroom.holder.music.MyExamsFootBean;

import java.util.List;

//模拟考试
public class ExamsAdapter extends BaseAdapter {

    private List<MyExamsFootBean.DataBeanX.DataBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    private ExamsViewHolder examsViewHolder;


    public ExamsAdapter(Activity activity, List<MyExamsFootBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // When the list holds entries every holder is an ExamsViewHolder; otherwise a NoDataEmpty
        // on item_no_data is returned for the one placeholder row.
        if (list != null && list.size() != 0) {
            examsViewHolder = new ExamsViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_exams,parent,false),list,onItemClickListener);
            return examsViewHolder;
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(itemView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // Counts exams directly, but reports 1 rather than 0 for null or empty data so the no-data
        // row still appears.
        return (list != null && list.size() != 0) ? list.size() : 1;
    }

    @Override
    protected boolean hasNoData() {
        return list == null || list.size() == 0;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The index passed to init excludes header views: with two headers, adapter position 2
        // becomes exam index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
