/*
 * Lists MessageBean entries as MessageViewHolder rows from item_message. When the list is null or
 * empty, it shows a single NoDataEmpty row from item_no_data instead. getRelItemCount, hasNoData
 * and createRelHolder all test the same condition, so the reported count of one and the
 * placeholder holder stay in step.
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
import com.music.classroom.bean.me.MessageBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MessageViewHolder;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Activity activity;
    private MessageViewHolder messageViewHolder;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private List<MessageBean.DataBeanXX.DataBeanX> list;

    public MessageAdapter(Activity activity, List<MessageBean.DataBeanXX.DataBeanX> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getRelItemCount() {
        // Reports one row when there is nothing to show, so the placeholder has a slot; 5 messages
        // give 5 rows.
        if(list != null && list.size() != 0){
            return list.size();
        }else {
            return 1;
        }
    }

    @Override
    protected boolean hasNoData() {
        // Uses the same test as getRelItemCount and createRelHolder; a null list counts as empty.
        return list == null || list.size() == 0;
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        // The holder's kind depends on the list state when it is created. A holder made while the
        // list was empty stays a placeholder, so hasNoData gives it a view type of its own.
        if(list != null && list.size() != 0){
            View view = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
            // The holder receives the whole list and learns its own index later through init.
            messageViewHolder = new MessageViewHolder(activity, view, list);
            return messageViewHolder;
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
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Subtracting the header view count turns an adapter position into a list index; with one
        // header, position 1 binds message 0.
        holder.init(position - mHeadViews.size());
    }

}
