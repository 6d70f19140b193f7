/*
 * Binds one row of the agent grade list from the list entry at the given position. Each init call
 * looks up the row's text views, fills them with the grade's title, creation time, level number,
 * staff flag and three rate values, and attaches delete and edit tap handlers. Both handlers
 * forward the tapped view and this row's position to the adapter's child-click listener, which
 * uses the view to decide which action to take.
 */
package com.music.classroom.holder.agent;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.AgentLevelsBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class AgentGradeManagementViewHolder extends BaseViewHolder {

    private View itemView;
    private TextView tvName, tvTime, tvQuanZhong, tvYuanGong, tvOne, tvTwo, tvThree;
    private TextView tvDelete, tvEdit;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    /**
     * Held by reference from the adapter, so position must stay a valid index into the list the
     * adapter is currently showing.
     */
    private List<AgentLevelsBean.DataBeanX.DataBean> list;

    public AgentGradeManagementViewHolder(View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<AgentLevelsBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        // Views are looked up again on every bind instead of once in the constructor, so the same
        // holder can be rebound for any position.
        tvName = (TextView) itemView.findViewById(R.id.tvName);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvQuanZhong = (TextView) itemView.findViewById(R.id.tvQuanZhong);
        tvYuanGong = (TextView) itemView.findViewById(R.id.tvYuanGong);
        tvOne = (TextView) itemView.findViewById(R.id.tvOne);
        tvTwo = (TextView) itemView.findViewById(R.id.tvTwo);
        tvThree = (TextView) itemView.findViewById(R.id.tvThree);
        tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
        tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);

        tvName.setText(list.get(position).getTitle());
        tvTime.setText(list.get(position).getCreated_at());
        tvQuanZhong.setText(list.get(position).getLevel_num());
        // Only 0 shows "否"; every other value, not just 1, shows "是".
        if (list.get(position).getIs_staff() == 0) {
            tvYuanGong.setText("否");
        } else {
            tvYuanGong.setText("是");
        }
        tvOne.setText(list.get(position).getRate());
        tvTwo.setText(list.get(position).getTwo_rate());
        tvThree.setText(list.get(position).getThree_rate());

        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position, not the position it was first bound to.
        tvDelete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvDelete, position);
            }
        });
        // The handler receives tvEdit rather than tvDelete, which is how the adapter's listener
        // tells the two actions apart for the same position.
        tvEdit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvEdit, position);
            }
        });
    }
}
