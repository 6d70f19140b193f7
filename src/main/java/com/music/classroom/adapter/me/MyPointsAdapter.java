/*
 * Feeds a list of MyPointListBean entries into a BaseAdapter subclass. createRelHolder returns
 * either one placeholder row, when the list is null or empty, or a MyPointsViewHolder that is
 * handed the whole list. onBindViewHolder then tells each holder which list index to show.
 * getRelItemCount and hasNoData use the same null-or-empty test, so an empty list is counted as
 * exactly the one placeholder row.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyPointListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MyPointsViewHolder;

import java.util.List;

public class MyPointsAdapter extends BaseAdapter{
    private List<MyPointListBean.DataBeanX.DataBean> list;
    private Activity activity;
    private MyPointsViewHolder myPointsViewHolder;

    public MyPointsAdapter(Activity activity, List<MyPointListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // A null or empty list yields a no-data row inflated from item_no_data instead of a point
        // item. getRelItemCount returns 1 in this same case, so only that one row is requested.
        if (list == null || list.size()==0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        }else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_point, parent, false);
            // The holder receives the full list, not one entry. The field is overwritten on every
            // call, so it refers only to the most recently created holder.
            myPointsViewHolder = new MyPointsViewHolder(view, list);
            return myPointsViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: a null or empty list gives 1 (the placeholder row), and a list of 5 gives 5.
        return list == null || list.size() == 0?1:list.size();
    }

    @Override
    protected boolean hasNoData() {
        return list == null || list.size() == 0;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the size of mHeadViews from the adapter position so init receives a list
        // index. With one header, position 1 becomes index 0.
        holder.init(position-mHeadViews.size());
    }
}
