/*
 * Shows the entries of a course outline list as item_small_title_live rows. The list, the item
 * click listener and the mode string are all passed into each OutLineViewHolder at creation. The
 * holder uses the index from init to pick its entry. Only the listener can change after
 * construction, and a change affects only holders created afterwards.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseOutlineBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.OutLineViewHolder;

import java.util.List;

public class OutlineAdapter extends BaseAdapter {

    private Activity activity;
    private List<CourseOutlineBean.DataBeanX.DataBean> list;
    /**
     * Fixed in the constructor and forwarded unchanged to every holder; the adapter itself never
     * reads it.
     */
    private String mode;
    private OutLineViewHolder outLineViewHolder;
    private OnItemClickListener onItemClickListener;


    public OutlineAdapter(Activity activity, List<CourseOutlineBean.DataBeanX.DataBean> list, String mode) {
        this.activity = activity;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onItemLongClickListener) {

    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.item_small_title_live, parent, false);
        // Every holder receives the same list reference and the same mode.
        outLineViewHolder = new OutLineViewHolder(activity, root, onItemClickListener, list, mode);
        return outLineViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With two head views, position 5 becomes data index 3.
        holder.init(position - mHeadViews.size());
    }


    @Override
    public int getRelItemCount() {
        // The list must be non-null; an empty one yields zero rows.
        return list.size();
    }
}
