/*
 * Shows free-trial question categories in a BaseAdapter list, one item_free_experience row per
 * list entry. Each holder gets the item click listener and the whole list when it is created, then
 * learns its row from the header-adjusted index in onBindViewHolder. Setting the listener after
 * rows exist does not reach holders already built.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.QuestionClassBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.music.FreeExperienceViewHolder;

import java.util.List;

//免费体验
public class FreeExperienceAdapter extends BaseAdapter {

    private List<QuestionClassBean.DataBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    private FreeExperienceViewHolder freeExperienceViewHolder;


    public FreeExperienceAdapter(Activity activity, List<QuestionClassBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The constructor order here is listener first, then list, which differs from the exams
        // and error adapters.
        freeExperienceViewHolder = new FreeExperienceViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_free_experience,parent,false),onItemClickListener,list);
        return freeExperienceViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // There is no null check and no placeholder row: list must be non-null, and an empty list
        // simply gives zero rows.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Removes header positions so the holder's index lines up with list entries; one header
        // turns position 1 into 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
