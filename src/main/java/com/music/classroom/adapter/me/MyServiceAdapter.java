/*
 * Adapts a list of MyServiceBean entries for display, creating one placeholder row when the list
 * is null or empty and otherwise one MyServiceViewHolder per row. Each holder shares the full list
 * and receives the child and item click listeners. The listeners are stored by the two setters and
 * read only when a holder is constructed, so they must be set before holders are created to reach
 * them. onBindViewHolder then passes each holder its list index.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyServiceBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.MyServiceViewHolder;

import java.util.List;

public class MyServiceAdapter extends BaseAdapter {
    private List<MyServiceBean.DataBean> list;
    private Activity activity;
    private MyServiceViewHolder myServiceViewHolder;
    /**
     * Both listener fields start out null, and any holder built before the setters run receives
     * null.
     */
    private OnChildClickListener onChildClickListener;
    private OnItemClickListener onItemClickListener;
    public MyServiceAdapter(Activity activity, List<MyServiceBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // A null or empty list gives a single no-data row. getRelItemCount returns 1 for the same
        // condition, so exactly that row is requested.
        if (list == null || list.size()==0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        }else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_service, parent, false);
            // The current listener values are passed into the holder here, and calling a setter
            // later does not change holders that already exist.
            myServiceViewHolder = new MyServiceViewHolder(view,onChildClickListener,onItemClickListener,list);
            return myServiceViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: an empty list gives 1 row (the placeholder), and a list of 3 gives 3 rows.
        return list == null || list.size() == 0 ? 1:list.size();
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Adapter position minus the size of mHeadViews; with no headers, the position is passed
        // unchanged.
        holder.init(position-mHeadViews.size());
    }
}
