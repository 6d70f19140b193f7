/*
 * Shows one item_nanny_service row per ServiceGoodsBean entry. The adapter keeps the list and the
 * item click listener, and createRelHolder passes both into each NannyServiceViewHolder. The
 * holder picks its entry from the index given to init. The other listener setters are empty, so
 * only item clicks are wired.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.NannyServiceViewHolder;

import java.util.List;

public class NannyServiceAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Must be non-null, because getRelItemCount calls size() on it; an empty list produces no
     * rows.
     */
    private List<ServiceGoodsBean.DataBeanX.DataBean> list;
    private NannyServiceViewHolder nannyServiceViewHolder;
    /**
     * Read only in createRelHolder, so it needs to be set before holders are created.
     */
    private OnItemClickListener onItemClickListener;


    public NannyServiceAdapter(Activity activity, List<ServiceGoodsBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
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
        View root = LayoutInflater.from(activity).inflate(R.layout.item_nanny_service, parent, false);
        nannyServiceViewHolder = new NannyServiceViewHolder(activity, root, onItemClickListener,list);
        return nannyServiceViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracts the size of mHeadViews so data indexes start at 0 after any head views.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        return list.size();
    }
}
