/*
 * Shows MyCollectionListBean entries as MyCollectionViewHolder rows from item_my_collection. When
 * the list is null or empty, it shows a single NoDataEmpty row from item_no_data. The row count,
 * hasNoData and createRelHolder apply one emptiness test, which keeps the placeholder count of one
 * and its holder consistent. Each holder receives both the item and child click listeners when it
 * is built, so both setters should run before the RecyclerView creates rows.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyCollectionListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MyCollectionViewHolder;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

    private Activity activity;
    private MyCollectionViewHolder myCollectionViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private List<MyCollectionListBean.DataBeanX.DataBean> list;

    public MyCollectionAdapter(Activity activity, List<MyCollectionListBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getRelItemCount() {
        // A null or empty list still counts one row, the placeholder; 4 entries count 4.
        if(list != null && list.size() != 0){
            return list.size();
        }else {
            return 1;
        }
    }

    @Override
    protected boolean hasNoData() {
        // Matches the branch taken in createRelHolder.
        return list == null || list.size() == 0;
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        // The holder kind is fixed by the list state at creation. The placeholder has a view type
        // of its own (hasNoData), so it is never reused for a data row.
        if(list != null && list.size() != 0){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_my_collection, parent, false);
            // The listener fields are read now, so a listener set later does not reach this
            // holder.
            myCollectionViewHolder = new MyCollectionViewHolder(activity, view, onItemClickListener, onChildClickListener,list);
            return myCollectionViewHolder;
        }else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view,"NO_DATA");
        }

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        // Holders already created keep the listener that was stored at their creation.
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Removes header views from the position, so with two headers position 2 binds entry 0.
        holder.init(position - mHeadViews.size());
    }

}
