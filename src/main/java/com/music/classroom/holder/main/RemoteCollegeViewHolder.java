/*
 * Shows one university entry as a text chip. The text is the entry's description, and its check
 * flag picks either the highlighted background or the grey outline, each with a matching text
 * colour. A row click passes the row view and the bound position to the shared listener, and this
 * holder reads the flag but never changes it.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.UniversityBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class RemoteCollegeViewHolder extends BaseViewHolder {

    private TextView tvName;
    private Activity activity;
    private View itemView;
    private List<UniversityBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public RemoteCollegeViewHolder(Activity activity, View itemView, List<UniversityBean.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(final int position) {
        tvName = itemView.findViewById(R.id.tvName);
        tvName.setText(list.get(position).getDesc());

        // Both branches set the background and the text colour, so a recycled row does not keep
        // the look of the other state.
        if (list.get(position).isCheck()) {

            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_main_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_new_main));
        }else {

            tvName.setBackground(activity.getResources().getDrawable(R.drawable.shape_gray_line_small));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_9a));
        }
        // The listener captures this bind's position and is replaced on every bind.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
