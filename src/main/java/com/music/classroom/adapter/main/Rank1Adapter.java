/*
 * Shows the ranking list held in a ClockInRankBean.DataBean, or a single NoDataEmpty placeholder
 * tagged NO_RANK when there is nothing to rank. createRelHolder and getRelItemCount use the same
 * test, a null bean or an empty getList(), so the count of one matches the placeholder holder.
 * Each Rank1ViewHolder receives the whole bean rather than a list and selects its row from the
 * index passed to init. The listener setters are empty, so no click handling is wired here.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ClockInRankBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.main.Rank1ViewHolder;

public class Rank1Adapter extends BaseAdapter {

    private Activity activity;
    /**
     * May be null; when it is not, getList() must return a non-null list, because its size is read
     * without a check.
     */
    private ClockInRankBean.DataBean dataBean;
    private Rank1ViewHolder rankViewHolder;

    public Rank1Adapter(Activity activity, ClockInRankBean.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onItemLongClickListener) {

    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Null is tested first, so getList() is never called on a null bean.
        if (dataBean == null || dataBean.getList().size() == 0) {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(root, "NO_RANK");
        } else {
            View root = LayoutInflater.from(activity).inflate(R.layout.item_rank, parent, false);
            rankViewHolder = new Rank1ViewHolder(activity, root, dataBean);
            return rankViewHolder;
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position minus the size of mHeadViews gives the index into the bean's list.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public int getRelItemCount() {
        if (dataBean == null || dataBean.getList().size() == 0) {
            // A single row reserved for the placeholder.
            return 1;
        } else {
            return dataBean.getList().size();
        }
    }
}
