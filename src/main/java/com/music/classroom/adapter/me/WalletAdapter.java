/*
 * Shows a list of MyWalletBean entries. createRelHolder returns a single item_no_data placeholder
 * for a null or empty list; otherwise it returns a WalletViewHolder that holds the full list and
 * is told its row through init. No listeners are stored, because all three setters leave their
 * argument unused. getRelItemCount and hasNoData share the emptiness test with createRelHolder, so
 * the count of 1 in the empty case matches the one placeholder.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyWalletBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.base.NoDataEmpty;
import com.music.classroom.holder.me.WalletViewHolder;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
    private List<MyWalletBean.DataBeanX.DataBean> list;
    private Activity activity;
    private WalletViewHolder walletViewHolder;
    public WalletAdapter(Activity activity, List<MyWalletBean.DataBeanX.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public BaseViewHolder createRelHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Null or empty data gives one no-data row, which matches the 1 returned by
        // getRelItemCount.
        if (list == null || list.size() == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_no_data, parent, false);
            return new NoDataEmpty(view, "NO_DATA");
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_wallet, parent, false);
            // This holder receives only the view and the list, with no listeners.
            walletViewHolder = new WalletViewHolder(view,list);
            return walletViewHolder;
        }
    }

    @Override
    public int getRelItemCount() {
        // Example: an empty list gives 1, and 12 entries give 12.
        return list == null || list.size() == 0?1:list.size();
    }

    @Override
    protected boolean hasNoData() {
        // Same condition as the branch in createRelHolder, so it is true exactly when the
        // placeholder is shown.
        return list == null || list.size() == 0;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Position minus the size of mHeadViews; with one header, position 1 maps to index 0.
        holder.init(position-mHeadViews.size());
    }
}
