/*
 * Lists mock-practice question categories in a BaseAdapter, one item_simulation_practice row per
 * entry. Holders get the item click listener and the full list at construction and are told their
 * row by the header-adjusted index when bound. The listener must be set before rows are built to
 * reach the holders.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.music.SimulationPracticeViewHolder;

import java.util.List;

//模拟联系
public class SimulationPracticeAdapter extends BaseAdapter {

    private List<QuestionClassBean.DataBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    private SimulationPracticeViewHolder simulationPracticeViewHolder;


    public SimulationPracticeAdapter(Activity activity, List<QuestionClassBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The listener value is read here once per holder, so a later setOnItemClickListener
        // leaves existing holders unchanged.
        simulationPracticeViewHolder = new SimulationPracticeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_simulation_practice,parent,false),onItemClickListener,list);
        return simulationPracticeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // No null or empty handling: an empty list shows nothing and a null list cannot be
        // counted.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With one header, adapter position 3 binds list index 2.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
