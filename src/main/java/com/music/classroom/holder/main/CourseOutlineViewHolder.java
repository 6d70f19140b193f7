/*
 * Binds one outline item of a course: its title, and below it its description when there is one.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class CourseOutlineViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private TextView tvTitle;
    private TextView tvContent;



    private List<SkuDetailBean.DataBean.CourseBean.ItemsBean> list;

    public CourseOutlineViewHolder(Activity activity, View itemView, List<SkuDetailBean.DataBean.CourseBean.ItemsBean> list) {
        super(itemView);
        this.itemView=itemView;
        this.activity=activity;

        this.list=list;
    }

    @Override
    public void init(final int position) {
        tvTitle=itemView.findViewById(R.id.tvTitleOne);
        tvContent=itemView.findViewById(R.id.tvContent);
        tvTitle.setText(list.get(position).getTitle());
        // An empty description hides tvContent with GONE so it takes no space; otherwise it is
        // shown explicitly, since a reused view may have been hidden by an earlier item.
        if(list.get(position).getDesc().equals("")){
            tvContent.setVisibility(View.GONE);
        }else{
            tvContent.setVisibility(View.VISIBLE);
            // Four leading spaces indent the description, e.g. "Scales" becomes "    Scales".
            tvContent.setText("    "+list.get(position).getDesc());
        }

    }
}
