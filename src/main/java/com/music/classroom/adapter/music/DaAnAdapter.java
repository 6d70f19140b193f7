/*
 * Feeds a BaseAdapter list with answer-explanation rows, all built from item_daan. Each holder
 * gets both string lists and picks its content from the index passed to init. The row count comes
 * from extraList, and click listeners handed in are not stored.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.music.DaAnViewHolder;

import java.util.List;

//答案解析
public class DaAnAdapter extends BaseAdapter {
    private Activity activity;
    private List<String> list;
    private List<String> extraList;
    private DaAnViewHolder daAnViewHolder;

    public DaAnAdapter(Activity activity, List<String> list, List<String> extra) {
        this.activity = activity;
        this.list = list;
        this.extraList = extra;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The holder receives the whole lists rather than one entry, so only the index given when
        // binding tells rows apart. The field is overwritten each time and keeps just the latest
        // holder.
        daAnViewHolder = new DaAnViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_daan, parent, false), list, extraList);
        return daAnViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // Only the extra list decides how many rows appear; the size of list has no effect on the
        // count.
        return extraList.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header views take the first adapter positions, so subtracting their number gives a data
        // index: with one header, position 1 binds index 0.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
