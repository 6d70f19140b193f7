/*
 * Marks one answer as 对 or 错 by comparing the string at index i of list with the one at the same
 * index of extraList. The text is coloured with colorMain for a match and color_red otherwise.
 */
package com.music.classroom.holder.music;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class DaAnViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private TextView tvName;
    private List<String> list;
    private List<String> extraList;

    public DaAnViewHolder(Activity activity, View itemView ,List<String> list,List<String> extraList) {
        super(itemView);
        this.activity =activity;
        this.itemView= itemView;
        this.list = list;
        this.extraList = extraList;
    }

    @Override
    public void init(int i) {
        tvName = itemView.findViewById(R.id.tvName);
        // When list holds fewer entries than extraList, every row is marked 错 without any
        // comparison. Otherwise i must be below extraList's size for the lookup to succeed.
        if (list.size() < extraList.size()){
            tvName.setText("错");
            tvName.setTextColor(activity.getResources().getColor(R.color.color_red));
        }else {
            if (list.get(i).equals(extraList.get(i))){
                tvName.setText("对");
                tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
            }else {
                tvName.setText("错");
                tvName.setTextColor(activity.getResources().getColor(R.color.color_red));
            }
        }
    }
}
