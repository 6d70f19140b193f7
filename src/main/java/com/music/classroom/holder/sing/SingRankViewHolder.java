/*
 * Binds one rank cell in a college's rank grid: it shows the rank name and forwards a tap anywhere
 * on the cell to the item-click listener the adapter supplied, with the cell's position.
 */
package com.music.classroom.holder.sing;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.sing.AiSingListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 唱歌教程 段位布局
 */
public class SingRankViewHolder extends BaseViewHolder {

    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<AiSingListBean.DataBean.GoodsBean> list;
    private TextView tvRank;

    public SingRankViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<AiSingListBean.DataBean.GoodsBean> list ) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvRank = itemView.findViewById(R.id.tvRank);
        // Each goods entry needs a rank, because the name is read through getRank() without a null
        // check.
        tvRank.setText(list.get(position).getRank().getName());
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The whole itemView is passed as the clicked view, with the position captured
                // when init ran.
                onItemClickListener.onItemClick(itemView, position);
            }
        });

    }

}
