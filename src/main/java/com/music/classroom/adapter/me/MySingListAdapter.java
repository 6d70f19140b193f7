/*
 * Displays a list of MySingListBean entries, using one item_no_data placeholder row when the list
 * is null or empty and a MySingListViewHolder for each entry otherwise. Every holder gets the
 * activity, the full list, the child click listener and the page value fixed at construction. The
 * child listener is read only when a holder is created, so it must be set beforehand.
 * getRelItemCount and hasNoData share the same emptiness test, and onBindViewHolder turns adapter
 * positions into list indexes.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MySingListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MySingListViewHolder;

import java.util.List;

public class MySingListAdapter extends BaseAdapter {
    private List<MySingListBean.DataBeanX.DataBean> list;
    private Activity activity;
    private MySingListViewHolder mySingListViewHolder;
    private OnChildClickListener onChildClickListener;
    /**
     * Set once in the constructor and passed unchanged to every holder, because no method here
     * changes it. Showing a different value needs a new adapter.
     */
    private int page;

    public MySingListAdapter(Activity activity, List<MySingListBean.DataBeanX.DataBean> list,int page) {
        this.activity = activity;
        this.list = list;
        this.page=page;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Null or empty data produces exactly one placeholder row, which matches the 1 returned by
        // getRelItemCount.
        if (list == null || list.size() == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_sing, parent, false);
            // The listener is passed by value at creation. Setting it afterwards does not update
            // holders that were already built.
            mySingListViewHolder = new MySingListViewHolder(activity, view, onChildClickListener, list,page);
            return mySingListViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: an empty list gives 1, and 6 entries give 6.
        return list == null || list.size() == 0 ? 1 : list.size();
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
        // Only holders created after this call receive the listener.
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With no headers, the adapter position and the list index are equal.
        holder.init(position - mHeadViews.size());
    }
}
