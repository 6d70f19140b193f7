/*
 * Builds rows from a single MoNiErrorBean.DataBean, with one row for each element of its
 * getMonth_class_static() list. Every row is a WorkV2ViewHolder that receives the activity, the
 * item listener and the whole bean, and later gets its index through init. The item listener is
 * read only when a holder is created, so it must be set first.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.me.WorkV2ViewHolder;

public class WorkV2Adapter extends BaseAdapter{
    /**
     * The bean and its getMonth_class_static() result must be non-null, because getRelItemCount
     * reads them without checks.
     */
    private MoNiErrorBean.DataBean bean;
    private OnItemClickListener onItemClickListener;
    private Activity activity;
    private WorkV2ViewHolder workV2ViewHolder;
    public WorkV2Adapter(Activity activity, MoNiErrorBean.DataBean bean) {
        this.activity = activity;
        this.bean=bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v2_work, parent, false);
        // Each holder gets the whole bean and uses the index passed to init to select its element.
        workV2ViewHolder = new WorkV2ViewHolder(activity, view,onItemClickListener,bean);
        return workV2ViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // An empty month list gives zero rows, because no placeholder is created.
        return bean.getMonth_class_static().size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Converts the adapter position into an index into the month list.
        holder.init(position-mHeadViews.size());
    }
}
