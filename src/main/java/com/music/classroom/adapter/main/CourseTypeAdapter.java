package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.CourseInfoBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.CourseTypeViewHolder;

import java.util.List;

/**
 * Shows CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean attribute values as item_screen rows
 * through BaseAdapter. createRelHolder builds a CourseTypeViewHolder from the item-click listener
 * current at that moment and the caller's list. getRelItemCount gives the list size, and
 * onBindViewHolder passes each holder its position minus the mHeadViews count. The listener has to
 * be registered before rows are created for every row to receive it.
 */
public class CourseTypeAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> list;
    private Activity activity;
    private CourseTypeViewHolder courseTypeViewHolder;

    public CourseTypeAdapter(Activity activity, List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // The listener reference is fixed into the holder here, so later calls to
        // setOnItemClickListener do not reach it.
        courseTypeViewHolder = new CourseTypeViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_screen, parent, false), onItemClickListener, list);
        return courseTypeViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // A null list throws; the size of the list is the exact number of rows.
        return list.size();
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Example: with 1 entry in mHeadViews, position 2 binds the second attribute value, at
        // index 1.
        holder.init(position-mHeadViews.size());
    }

}
