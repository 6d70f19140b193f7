/*
 * Binds one numbered question cell: a label built from the row index, an overlay shown only for
 * entries whose isOk flag is set, and taps passed to the adapter's listener.
 */
package com.music.classroom.holder.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.MusicSingBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class SingViewHolder extends BaseViewHolder {
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MusicSingBean> musicList;
    private TextView tvWeek;
    private ImageView fmBg;

    public SingViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MusicSingBean> musicList) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.musicList = musicList;
    }

    @Override
    public void init(final int position) {
        tvWeek = itemView.findViewById(R.id.tvWeek);
        fmBg = itemView.findViewById(R.id.fmBg);
        // The number comes from the position, not from the bean, and is one-based: position 0
        // shows 1 and position 4 shows 5, between a fixed prefix and suffix.
        tvWeek.setText("第"+ (position + 1) + "题");
        // Both branches are needed because a recycled holder may still carry the overlay
        // visibility from its previous item; GONE also removes the overlay from layout.
        if (musicList.get(position).isOk()){
            fmBg.setVisibility(View.VISIBLE);
        } else {
            fmBg.setVisibility(View.GONE);
        }
        // Replaced on every bind so the position handed to the listener matches the cell now
        // shown.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
