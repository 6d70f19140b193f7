/*
 * Renders one choosable course option in a list: its title, and a selected or unselected style
 * taken from the item's check flag. The rlTuiJian block is shown or hidden by the item's
 * is_recommend value. A tap anywhere on the row goes back through the adapter's item listener with
 * the bound position. Selection therefore changes in the caller, which must update the flags in
 * the shared list and rebind.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.ConfirmTypeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class CourseViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private TextView tvName;
    private RelativeLayout rlTuiJian;
    private List<ConfirmTypeBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public CourseViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<ConfirmTypeBean.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        rlTuiJian = (RelativeLayout) itemView.findViewById(R.id.rlTuiJian);

        tvName.setText(list.get(position).getTitle());

        // Background is set by resource id, and text colour is reset in both branches, so recycled
        // rows match their current item.
        if (list.get(position).isCheck()) {
            tvName.setBackgroundResource(R.drawable.shape_course_yes);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_select));
        } else {
            tvName.setBackgroundResource(R.drawable.shape_course_no);
            tvName.setTextColor(activity.getResources().getColor(R.color.color_66));
        }

        // Only exactly 0 hides rlTuiJian; any other value, such as 1 or 2, shows it.
        if (list.get(position).getIs_recommend() == 0) {
            rlTuiJian.setVisibility(View.GONE);
        } else {
            rlTuiJian.setVisibility(View.VISIBLE);
        }

        // Reports the index captured at bind time, with the whole row as the view, to the listener
        // given in the constructor.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
