/*
 * Displays a list of ZhenTiStudentErrorBean entries in the item_v2_work_zhenti layout, with one
 * ZhenTiWork1ViewHolder per entry and no placeholder row. Each holder gets the full list and the
 * item listener as it stands at creation time. The row count is list.size(), so the list must be
 * non-null. onBindViewHolder passes list indexes.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.ZhenTiStudentErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.me.ZhenTiWork1ViewHolder;

import java.util.List;

public class ZhenTiWork1Adapter extends BaseAdapter{
    private List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten on every createRelHolder call, so it refers to the most recent holder only.
     */
    private ZhenTiWork1ViewHolder zhenTiWorkViewHolder;

    public ZhenTiWork1Adapter(Activity activity, List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list=list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_v2_work_zhenti, parent, false);
        // Unlike the view and list, the listener is passed last. It must be set before this runs
        // to take effect.
        zhenTiWorkViewHolder = new ZhenTiWork1ViewHolder(view,list,onItemClickListener);
        return zhenTiWorkViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // No empty-data row: an empty list yields 0 rows, and 5 entries give 5.
        return list.size();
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
        // With two entries in mHeadViews, position 2 becomes list index 0.
        holder.init(position-mHeadViews.size());
    }
}
