/*
 * Lists SkuDetailBean.DataBean.CourseBean.ItemsBean outline entries in item_course_line rows. Each
 * CourseOutlineViewHolder gets the shared list, and binding converts positions by removing the
 * mHeadViews offset. The flag passed at construction decides the count: 1 shows at most the first
 * three entries, and any other value shows all of them.
 */
package com.music.classroom.adapter.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.main.CourseOutlineViewHolder;

import java.util.List;

public class CourseOutlineAdapter extends BaseAdapter {

    private OnItemClickListener onItemClickListener;
    private List<SkuDetailBean.DataBean.CourseBean.ItemsBean> list;
    private Activity activity;
    private CourseOutlineViewHolder courseOutlineViewHolder;
    private int flag;//0 全部

    public CourseOutlineAdapter(int flag, Activity activity, List<SkuDetailBean.DataBean.CourseBean.ItemsBean> list) {
        this.activity = activity;
        this.list = list;
        this.flag = flag;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        // Only the list is passed; the stored click listener does not reach this holder.
        courseOutlineViewHolder = new CourseOutlineViewHolder(activity,
                LayoutInflater.from(activity).inflate(R.layout.item_course_line, parent, false), list);
        return courseOutlineViewHolder;
    }

    @Override
    public int getRelItemCount() {
        // Example: 7 items with flag 1 give 3 rows, 2 items with flag 1 give 2, and 7 items with
        // flag 0 give 7.
        if (flag == 1) {
            if (list.size() > 3) {
                return 3;
            } else {
                return list.size();
            }
        } else {
            return list.size();
        }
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
        // Because the count is capped by flag, only indexes 0 to 2 reach init when flag is 1.
        holder.init(position - mHeadViews.size());
    }

}
