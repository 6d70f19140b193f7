/*
 * Builds the outer home-page list in a BaseAdapter, one item_school_list row per data entry. Each
 * holder receives the Activity, the whole list and both the child and item click listeners. Both
 * listeners are copied at holder creation, so both setters need to be called before the list is
 * laid out.
 */
package com.music.classroom.adapter.music;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.MusicHomeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.music.SchoolListViewHolder;

import java.util.List;

//内容
public class SchoolListAdapter extends BaseAdapter {

    private List<MusicHomeBean.DataBean> list;
    private Activity activity;
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;
    private SchoolListViewHolder schoolListViewHolder;

    public SchoolListAdapter(Activity activity,List<MusicHomeBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Child listener comes before item listener in this constructor; swapping them would route
        // clicks to the wrong handler since both are listener types passed by position.
        schoolListViewHolder = new SchoolListViewHolder(activity,LayoutInflater.from(activity).inflate(R.layout.item_school_list,parent,false),list,onChildClickListener,onItemClickListener);
        return schoolListViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // One row per entry with no placeholder row; the list must be non-null.
        return list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header views are subtracted so index 0 always means the first data entry.
        holder.init(position - mHeadViews.size());
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }


    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

}
