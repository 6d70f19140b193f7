/*
 * Feeds a BaseAdapter-backed RecyclerView one row per team-member entry, or a single no-data
 * placeholder row while the list is null or empty. getRelItemCount, hasNoData and createRelHolder
 * test the same null-or-empty condition, so the count of 1, the placeholder view type and the
 * NoDataEmpty holder stay in step.
 */
package com.music.classroom.adapter.agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.holder.agent.MyTeamViewHolder;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;

import java.util.List;

public class MyTeamAdapter extends BaseAdapter {

    private Activity activity;
    private List<MyTeamBean.DataBeanX.DataBean> list;
    private MyTeamViewHolder myTeamViewHolder;

    public MyTeamAdapter(Activity activity, List<MyTeamBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        if (list == null || list.size() == 0){
            return new NoDataEmpty(LayoutInflater.from(activity).inflate(R.layout.item_no_data,parent,false),"NO_DATA");
        }else {
            // The child-click listener is passed as it stands now, so setOnChildClickListener must
            // come before rows are created to reach them.
            myTeamViewHolder = new MyTeamViewHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_agent_my_team, parent, false),onChildClickListener,list);
            return myTeamViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        if (list != null && list.size() != 0){
            return list.size();
        }else {
            // This returns one row for the placeholder, because a count of 0 would leave no row to
            // carry the no-data message.
            return 1;
        }
    }

    @Override
    protected boolean hasNoData() {
        return list == null || list.size() == 0;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener =onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    private OnChildClickListener onChildClickListener;

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Converts the adapter position to a list index: with two headers, position 2 calls
        // init(0).
        holder.init(position-mHeadViews.size());
    }
}
