/*
 * Binds one selectable chip from a list of course classes: it shows the class title and styles the
 * chip from the entry's check flag, main-colour outline and text when checked, grey outline and
 * grey text otherwise. Taps are forwarded to the OnItemClickListener with the row position; the
 * holder never changes the flag itself, so the look only changes when the row is bound again after
 * the flag is updated.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseClassesBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class CollegeViewHolder extends BaseViewHolder {

    private Activity activity;
    private View itemView;
    private TextView tvName;

    private List<CourseClassesBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public CollegeViewHolder(Activity activity, View itemView , List<CourseClassesBean.DataBean> list,  BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView=itemView;
        this.list=list;
        this.activity=activity;
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvName=itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getTitle());
        // Both branches set background and text colour, so a recycled chip never keeps the other
        // state's styling.
        if(list.get(position).isCheck()){
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.colorMain));
        }else{
            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                onItemClickListener.onItemClick(itemView,position);

            }
        });
    }
}
