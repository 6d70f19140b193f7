/*
 * Binds one item whose data sits three places further into list. Item n shows the rank name of
 * entry n+3 followed by 训练题, and a click reports n+3 to the OnItemClickListener. The constructor
 * value p only chooses the text background.
 */
package com.music.classroom.holder.music;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.MusicHomeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class SchoolGradeViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MusicHomeBean.DataBean.GoodsBean> list;
    private int p;
    private TextView tvName;

    public SchoolGradeViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MusicHomeBean.DataBean.GoodsBean> list, int p) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
        this.p = p;
    }

    @Override
    public void init(int position) {
        tvName = itemView.findViewById(R.id.tvName);
        // p values 0, 1 and 2 each have their own background image. Any other value leaves
        // tvName's background as it was.
        if (p == 0){
            tvName.setBackgroundResource(R.mipmap.question_bg_one);
        }else if (p == 1){
            tvName.setBackgroundResource(R.mipmap.question_bg_two);
        }else if (p == 2){
            tvName.setBackgroundResource(R.mipmap.question_bg_three);
        }
        // The +3 offset must be the same here and in the click handler, so the reported index
        // names the entry shown. With position 0, the text comes from list.get(3) and a click
        // reports 3. The list therefore needs at least position+4 entries.
        tvName.setText(list.get(position+3).getRank().getName()+"训练题");
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView,position+3);
            }
        });
    }
}
