/*
 * Shows course goods in a grid or list built on BaseAdapter, skipping three entries of the goods
 * list. Each SchoolGradeViewHolder gets the Activity, the item click listener, the full list and
 * the position given to the constructor. The click listener is captured when a holder is built, so
 * it must be set before rows are created.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.MusicHomeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.music.SchoolGradeViewHolder;

import java.util.List;

//内容
public class SchoolGradeAdapter extends BaseAdapter {

    private List<MusicHomeBean.DataBean.GoodsBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    private SchoolGradeViewHolder schoolGradeViewHolder;
    private int position;

    public SchoolGradeAdapter(Activity activity, List<MusicHomeBean.DataBean.GoodsBean> list, int position) {
        this.activity = activity;
        this.list = list;
        this.position = position;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The stored position from the constructor goes to every holder alongside the list, so
        // each holder knows which outer entry it belongs to as well as its own row index.
        schoolGradeViewHolder = new SchoolGradeViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_school_grade, parent, false),
                onItemClickListener, list,position);
        return schoolGradeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // Three fewer rows than goods are reported: a list of 7 goods yields 4 rows. The list
        // needs at least three entries for the count to stay non-negative.
        return list.size()-3;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Here the parameter position hides the field of the same name, so binding uses the
        // adapter position minus headers, not the constructor value.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

}
