/*
 * Shows daily-training songs in a BaseAdapter list using item_date rows. Unlike the sibling
 * adapters it takes a plain Context, since it only inflates views and passes nothing needing an
 * Activity to its holder. Each SingViewHolder receives the item click listener and the whole song
 * list when created, so the listener must be set first.
 */
package com.music.classroom.adapter.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.MusicSingBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.music.SingViewHolder;

import java.util.List;

//日常训练
public class SingAdapter extends BaseAdapter {

    private List<MusicSingBean> musicList;
    private Context activity;
    private OnItemClickListener onItemClickListener;
    private SingViewHolder singViewHolder;


    public SingAdapter(Context activity, List<MusicSingBean> musicList) {
        this.activity = activity;
        this.musicList = musicList;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The holder is given the full list and picks its song from the index passed to init.
        singViewHolder = new SingViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_date,parent,false),onItemClickListener,musicList);
        return singViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // Rows match the song count exactly; musicList must be non-null.
        return musicList.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Subtracting headers turns adapter positions into song indexes: no headers means position
        // equals index.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }
}
