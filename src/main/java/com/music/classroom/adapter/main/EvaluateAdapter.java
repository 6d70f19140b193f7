/*
 * Feeds a list of evaluation entries into the shared BaseAdapter row machinery, and shows one
 * placeholder row when there is nothing to show. getRelItemCount and createRelHolder apply the
 * same null-or-empty test. A missing or empty list therefore yields exactly one row backed by a
 * NoDataEmpty holder; otherwise there is one item_evaluate row per entry. Each EvaluateViewHolder
 * receives the whole list and picks its entry from the index passed to init.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.main.EvaluateFootViewHolder;
import com.music.classroom.holder.main.EvaluateViewHolder;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * May be null; both createRelHolder and getRelItemCount treat null the same as an empty list.
     */
    private List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> list;
    /**
     * Overwritten on every holder creation, so it refers only to the most recently built holder.
     */
    private EvaluateViewHolder evaluateViewHolder;
    private EvaluateFootViewHolder evaluateFootViewHolder;
    private OnItemClickListener onItemClickListener;


    public EvaluateAdapter(Activity activity, List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onItemLongClickListener) {

    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The holder type depends on the list state at the moment the holder is built, not on
        // viewType.
        if (list == null || list.size() == 0) {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(root, "NO_DATA");
        } else {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_evaluate, parent, false);
            evaluateViewHolder = new EvaluateViewHolder(activity, root, list);
            return evaluateViewHolder;
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Shifts the adapter position past the entries in mHeadViews so the holder gets a data
        // index; with one head view, position 1 becomes index 0.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        if (list == null || list.size() == 0) {
            // Reports one row for the empty case so the placeholder has a slot; this must stay in
            // step with the test in createRelHolder.
            return 1;
        } else {
            return list.size();
        }
    }
}
