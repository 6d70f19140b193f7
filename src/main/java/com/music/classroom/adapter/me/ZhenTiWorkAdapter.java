/*
 * Builds rows from one ZhenTiSearchBean.DataBean, with one row per element of
 * getMonth_exam_static(). If the bean or that list is null or empty, createRelHolder returns a
 * single item_no_data placeholder instead. Each real row is a ZhenTiWorkViewHolder given the whole
 * bean and the item listener as it stands at creation time, so set the listener first.
 * getRelItemCount uses the same three-part test to return 1 for the placeholder case.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.ZhenTiSearchBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.ZhenTiWorkViewHolder;

public class ZhenTiWorkAdapter extends BaseAdapter {
    private ZhenTiSearchBean.DataBean bean;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    private ZhenTiWorkViewHolder zhenTiWorkViewHolder;

    public ZhenTiWorkAdapter(Activity activity, ZhenTiSearchBean.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The three checks short-circuit left to right: a null bean, a null month list or an empty
        // month list each selects the placeholder. This order keeps getMonth_exam_static() from
        // being called on a null bean.
        if (bean == null || bean.getMonth_exam_static() == null || bean.getMonth_exam_static().size() == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_v2_work_zhenti, parent, false);
            // The holder receives the whole bean, not one element, and selects its element from
            // the index passed to init.
            zhenTiWorkViewHolder = new ZhenTiWorkViewHolder(view, bean,onItemClickListener);
            return zhenTiWorkViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: a null bean or an empty month list gives 1 (the placeholder), and a month list
        // of 4 gives 4.
        return bean == null || bean.getMonth_exam_static() == null || bean.getMonth_exam_static().size() == 0 ? 1 : bean.getMonth_exam_static().size();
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
        // Subtracts the size of mHeadViews so that init receives an index into the month list.
        holder.init(position - mHeadViews.size());
    }
}
