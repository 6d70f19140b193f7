/*
 * Lays out course evaluations as one head row followed by one row per CourseEvaluateBean entry.
 * getItemViewType marks the first position as the head, and createRelHolder inflates
 * item_evaluate_head or item_evaluate to match. The count adds one for that head. A null or empty
 * list still yields a single head row and no item rows.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.CourseEvaluateBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.me.CourseEvaluateViewHolder;
import com.music.classroom.holder.me.EvaluateHeadViewHolder;

import java.util.List;

public class CourseEvaluateAdapter extends BaseAdapter {

    private Activity activity;
    private CourseEvaluateViewHolder courseEvaluateViewHolder;
    private EvaluateHeadViewHolder evaluateHeadViewHolder;
    /**
     * View type codes returned by getItemViewType and checked in createRelHolder; any value other
     * than TYPE_ITEM gets a head holder.
     */
    static final int TYPE_ITEM = 0;
    static final int TYPE_HEAD = 1;
    private OnItemClickListener onItemClickListener;
    private List<CourseEvaluateBean.DataBeanX.DataBean> list;

    public CourseEvaluateAdapter(Activity activity, List<CourseEvaluateBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            courseEvaluateViewHolder = new CourseEvaluateViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_evaluate, parent, false), list);
            return courseEvaluateViewHolder;
        } else{
            evaluateHeadViewHolder = new EvaluateHeadViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_evaluate_head, parent, false));
            return evaluateHeadViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries, position 0 is the head and positions 1 to 3 are items; with none, the
        // lone position 0 is the head.
        if(list != null && list.size() !=0){
            if (position == 0) {
                return TYPE_HEAD;
            }
            return TYPE_ITEM;
        }else {
            return TYPE_HEAD;
        }
    }

    @Override
    public int getRelItemCount() {
        if(list != null && list.size() != 0){
            // The extra row is the head: 3 entries give 4 rows.
            return list.size() + 1;
        }else {
            return 1;
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Stored only; createRelHolder passes it to neither holder.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header views counted in mHeadViews are skipped, so with none the head binds 0 and the
        // first evaluation binds 1.
        holder.init(position - mHeadViews.size());
    }

}
