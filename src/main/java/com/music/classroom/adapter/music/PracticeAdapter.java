/*
 * Renders special-practice sections in a BaseAdapter list using item_practice rows. Clicks are
 * delivered through the child click listener, which each holder receives together with the
 * Activity and the full list at creation. setOnChildClickListener must therefore run before rows
 * are created, while item click listeners are not kept.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.music.PracticeViewHolder;

import java.util.List;

//专项练习
public class PracticeAdapter extends BaseAdapter {

    private List<SpecialPracticeBean.DataBean> list;
    private Activity activity;
    private OnChildClickListener onChildClickListener;
    private  PracticeViewHolder practiceViewHolder;

    public PracticeAdapter(Activity activity, List<SpecialPracticeBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The child listener is read from the field at this moment, so a null here stays null
        // inside the holder.
        practiceViewHolder = new PracticeViewHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_practice,parent,false),list,onChildClickListener);
        return practiceViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The count equals the list size with no placeholder row, so the list must not be null.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        // Only this listener is stored; it is the one passed to PracticeViewHolder.
        this.onChildClickListener = onChildClickListener;
    }

}
