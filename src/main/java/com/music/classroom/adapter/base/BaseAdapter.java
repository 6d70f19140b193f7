package com.music.classroom.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.music.classroom.holder.base.BaseViewHolder;

/**
 * Base for adapters with header and footer rows around the data rows. Subclasses supply data rows
 * through createRelHolder and getRelItemCount.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * 类型分组
     */
    protected static final int BASE_ITEM_TYPE_HEADER = 10000;
    /**
     * View types are split into ranges: headers from 10000, data rows from 20000, footers from
     * 30000. They stay apart only while there are fewer than 10000 headers or footers.
     */
    protected static final int NORMAL = 20000;
    protected static final int BASE_ITEM_TYPE_FOOTER = 30000;

    /**
     * 各部分Item集合
     */
    protected SparseArrayCompat<BaseViewHolder> mHeadViews = new SparseArrayCompat<>();
    protected SparseArrayCompat<BaseViewHolder> mFootViews = new SparseArrayCompat<>();

    public abstract BaseViewHolder createRelHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders are built by the caller and returned as stored. Only other
        // view types reach createRelHolder.
        if (mHeadViews.get(viewType) != null) {
            return mHeadViews.get(viewType);
        } else if (mFootViews.get(viewType) != null) {
            return mFootViews.get(viewType);
        } else {
            return createRelHolder(parent, viewType);
        }
    }

    public abstract int getRelItemCount();

    /**
     * True while the only data row is a no-data placeholder, which then gets its own view type.
     */
    protected boolean hasNoData() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeadView(position)) {
            // keyAt(position) equals the header's type because keys are added in ascending order
            // (10000, 10001, ...).
            return mHeadViews.keyAt(position);// 页头
        } else if (isFootView(position)) {
            // The footer index is position minus headers and data rows. For example, with 1 header
            // and 3 rows, position 4 is footer index 0.
            return mFootViews.keyAt(position - getHeadCount() - getRelItemCount());// 页尾
        } else {
            // Data rows share NORMAL, and a placeholder row gets NORMAL + 1, so a holder built for
            // one is never reused for the other.
            return hasNoData() ? NORMAL + 1 : NORMAL;// 数据
        }
    }

    @Override
    public int getItemCount() {//总条数
        return getHeadCount() + getRelItemCount() + getFootCount();
    }

    public boolean isHeadView(int position) {
        return position < getHeadCount();//小于页头数量，返回真
    }

    public boolean isFootView(int position) {
        return position >= getHeadCount() + getRelItemCount();//大于等于页头加内容，返回真
    }

    /**
     * onItemClickListener事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * onLongClickListener事件接口
     */
    public interface OnLongClickListener {
        void onLongClickListener(View view, int position);
    }

    /**
     * onChildClickListener事件接口
     */
    public interface OnChildClickListener {
        void onChildClick(View view, int position);
    }

    /**
     * 集成后设置item点击事件
     *
     * @param onItemClickListener
     */
    public abstract void setOnItemClickListener(OnItemClickListener onItemClickListener);

    /**
     * 集成后设置item的子布局点击事件
     *
     * @param onChildClickListener
     */
    public abstract void setOnChildClickListener(OnChildClickListener onChildClickListener);

    /**
     * 集成后设置item长点击事件
     *
     * @param onLongClickListener
     */
    public abstract void setOnLongClickListener(OnLongClickListener onLongClickListener);

    /**
     * 添加头部
     *
     * @param holder
     */
    public void addHeadView(BaseViewHolder holder) {
        // The key is the current count plus the base, so the first header gets 10000 and the
        // second gets 10001.
        mHeadViews.put(mHeadViews.size() + BASE_ITEM_TYPE_HEADER, holder);//+10000 然后压入容器中
    }

    /**
     * 添加尾部
     *
     * @param holder
     */
    public void addFootView(BaseViewHolder holder) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, holder);//+30000 然后压入容器中
    }


    /**
     * 头部数量
     *
     * @return
     */
    public int getHeadCount() {
        return mHeadViews.size();
    }

    /**
     * 尾部数量
     *
     * @return
     */
    public int getFootCount() {
        return mFootViews.size();
    }

}
