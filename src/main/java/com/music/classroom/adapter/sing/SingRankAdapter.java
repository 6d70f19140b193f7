/*
 * Shows AiSingListBean.DataBean.GoodsBean entries as item_sing_rank rows. Each holder gets the
 * whole list and whatever item-click listener is stored when the holder is created, then binds by
 * index. setOnItemClickListener is the only listener setter that stores anything. It must run
 * before rows are created, or holders get the listener stored at that moment, which may be null.
 */
package com.music.classroom.adapter.sing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.sing.AiSingListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.sing.SingRankViewHolder;

import java.util.List;

public class SingRankAdapter extends BaseAdapter {
    private Activity activity;
    private List<AiSingListBean.DataBean.GoodsBean> list;
    private SingRankViewHolder singRankViewHolder;
    private OnItemClickListener onItemClickListener;

    public SingRankAdapter(Activity activity, List<AiSingListBean.DataBean.GoodsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        singRankViewHolder = new SingRankViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_sing_rank, parent, false),onItemClickListener,list);
        return singRankViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // The row count comes straight from the list, which therefore must not be null.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener mChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With one header view, position 1 maps to list index 0.
        holder.init(position-mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener mLongClickListener) {

    }
}
