/*
 * Shows MoNiErrorBottomBean entries as MoNiErrorV2ViewHolder rows from item_v2_moni_error. When
 * the list is null or empty, it falls back to one NoDataEmpty row from item_no_data.
 * getRelItemCount, hasNoData and createRelHolder share that emptiness test, so the count of one
 * lines up with the placeholder. The item click listener is handed to each holder at creation, so
 * it must be set before rows are built.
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
import com.music.classroom.bean.me.MoNiErrorBottomBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MoNiErrorV2ViewHolder;

import java.util.List;

public class MoNiErrorV2Adapter extends BaseAdapter {

    private Activity activity;
    private MoNiErrorV2ViewHolder moNiErrorV2ViewHolder;
    private OnItemClickListener onItemClickListener;
    private List<MoNiErrorBottomBean.DataBeanX.DataBean> list;

    public MoNiErrorV2Adapter(Activity activity, List<MoNiErrorBottomBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getRelItemCount() {
        // Never returns zero: a null or empty list yields 1 for the placeholder.
        if (list != null && list.size() != 0) {
            return list.size();
        } else {
            return 1;
        }
    }

    @Override
    protected boolean hasNoData() {
        // True exactly when createRelHolder would build the placeholder.
        return list == null || list.size() == 0;
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        if (list != null && list.size() != 0) {
            moNiErrorV2ViewHolder = new MoNiErrorV2ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_v2_moni_error, parent, false), onItemClickListener, list);
            return moNiErrorV2ViewHolder;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Holders created before this call keep the listener that was stored when they were built.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Header views are subtracted so the holder receives a list index.
        holder.init(position - mHeadViews.size());
    }
}
