/*
 * Builds one item_type row per entry of the bean's getAttrs() list. Each RankViewHolder is given
 * the item click listener and the whole CourseInfoBean.DataBean. It uses the index from init to
 * pick its attribute. The listener is captured when the holder is created, so it must be set
 * before rows are built.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.RankViewHolder;

public class RankAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, and getAttrs() must return a list, since getRelItemCount reads its size
     * with no check.
     */
    private CourseInfoBean.DataBean dataBean;
    private RankViewHolder rankViewHolder;
    private OnItemClickListener onItemClickListener;

    public RankAdapter(Activity activity, CourseInfoBean.DataBean dataBean) {
        this.activity = activity;
        this.dataBean = dataBean;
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
        View root = LayoutInflater.from(activity).inflate(R.layout.item_type, parent, false);
        rankViewHolder = new RankViewHolder(activity, root, onItemClickListener, dataBean);
        return rankViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The index given to init is the position less the size of mHeadViews.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public int getRelItemCount() {
        // An empty attribute list gives zero rows and no placeholder.
        return dataBean.getAttrs().size();
    }
}
