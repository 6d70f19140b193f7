/*
 * Shows mistake-book entries in a BaseAdapter list, falling back to a single no-data row when the
 * list is null or empty. One emptiness test is repeated in createRelHolder, getRelItemCount and
 * hasNoData, so the holder type, row count and no-data flag agree only while those checks match.
 * The item click listener is copied into each holder as it is built, so setOnItemClickListener
 * must be called before rows are created or the holders keep a null listener.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.MoNiQuestionErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.music.ErrorTopicViewHolder;

import java.util.List;

//错题本
public class ErrorTopicAdapter extends BaseAdapter {

    private List<MoNiQuestionErrorBean.DataBeanX.DataBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    private ErrorTopicViewHolder errorTopicViewHolder;


    public ErrorTopicAdapter(Activity activity, List<MoNiQuestionErrorBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Null and empty lists both take the else branch, giving a NoDataEmpty holder on
        // item_no_data instead of a topic row.
        if (list != null && list.size() != 0) {
            errorTopicViewHolder = new ErrorTopicViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_error_topic,parent,false),list,onItemClickListener);
            return errorTopicViewHolder;
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(itemView, "NO_DATA");
        }
    }

    @Override
    public int getRelItemCount() {
        // One row is kept for the placeholder: a null or empty list counts as 1, while a list of 4
        // entries counts as 4.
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
        // Subtracting the header count maps adapter positions to list indexes; with no headers,
        // position 0 binds entry 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
