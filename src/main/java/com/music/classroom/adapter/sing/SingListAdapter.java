/*
 * Shows SingListBean entries, or a single placeholder row when the list is null or empty. Holders
 * receive the child-click listener and the page number at creation time. setOnChildClickListener
 * must therefore run before rows are created, or the listener will not reach them.
 */
package com.music.classroom.adapter.sing;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.sing.SingListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.sing.SingListViewHolder;

import java.util.List;

public class SingListAdapter extends BaseAdapter {
    private Activity activity;
    private List<SingListBean.DataBeanX.DataBean> list;
    private SingListViewHolder singListViewHolder;
    private OnChildClickListener onChildClickListener;
    private int page;

    public SingListAdapter(Activity activity, List<SingListBean.DataBeanX.DataBean> list,  int page) {
        this.activity = activity;
        this.list = list;
        this.page = page;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // A null or empty list yields a NoDataEmpty holder over item_no_data, tagged "NO_DATA",
        // instead of a data row.
        if (list!=null&&list.size()!=0){
            singListViewHolder = new SingListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_sing_list, parent, false),onChildClickListener,list,page);
            return singListViewHolder;
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view,"NO_DATA");
        }

    }

    @Override
    public int getRelItemCount() {
        // Reports one row when there is no data so the placeholder can be shown: three entries
        // give 3, and an empty or null list gives 1.
        return list!=null&&list.size()!=0?list.size():1;
    }

    @Override
    protected boolean hasNoData() {
        // Uses the same condition that chooses the placeholder row in createRelHolder and
        // getRelItemCount.
        return list==null||list.size()==0;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener mChildClickListener) {
        this.onChildClickListener = mChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the header count so holders index into the list from 0.
        holder.init(position-mHeadViews.size());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener mLongClickListener) {

    }
}
