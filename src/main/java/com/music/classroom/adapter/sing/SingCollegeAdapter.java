/*
 * Shows list rows built from AiSingListBean.DataBean entries. Each created holder inflates
 * item_sing_college and receives the activity plus the whole list. Binding then passes the holder
 * its row index with header rows subtracted. The list must not be null, because its size is used
 * directly as the row count.
 */
package com.music.classroom.adapter.sing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.sing.AiSingListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.sing.SingCollegeViewHolder;

import java.util.List;

public class SingCollegeAdapter extends BaseAdapter {
    private Activity activity;
    private List<AiSingListBean.DataBean> list;
    private SingCollegeViewHolder singCollegeViewHolder;

    public SingCollegeAdapter(Activity activity, List<AiSingListBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Each call replaces the stored holder, so this field only references the most recently
        // created one.
        singCollegeViewHolder = new SingCollegeViewHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_sing_college, parent, false),list);
        return singCollegeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener mChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Adapter positions count header views first, so with two headers, position 2 becomes list
        // index 0.
        holder.init(position-mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener mLongClickListener) {

    }

}
