/*
 * Binds one numbered song row: it shows a running index and an HTML-rendered title, and passes
 * taps on the go button to the child-click listener with the row position.
 */
package com.music.classroom.holder.sing;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.sing.SingListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

/**
 * 歌曲列表ViewHolder
 */
public class SingListViewHolder extends BaseViewHolder {

    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<SingListBean.DataBeanX.DataBean> list;
    private TextView tvTitle;
    private TextView tvCount;
    private TextView tvGo;
    /**
     * page starts at 1; the numbering below counts ten rows per page.
     */
    private int page;

    public SingListViewHolder(View itemView, BaseAdapter.OnChildClickListener onChildClickListener, List<SingListBean.DataBeanX.DataBean> list, int page) {
        super(itemView);
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
        this.page = page;
    }

    @Override
    public void init(final int position) {
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvGo = itemView.findViewById(R.id.tvGo);
        // Continues numbering across pages, e.g. page 2, position 0 gives (2-1)*10+0+1 = 11.
        int index = (page - 1) * 10 + position + 1;
        tvCount.setText(index + ".");
        // Html.fromHtml renders markup in the title instead of showing the tags as text.
        tvTitle.setText(Html.fromHtml(list.get(position).getTitle()));

        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // tvGo itself is passed as the clicked view, together with the position captured
                // when init ran.
                onChildClickListener.onChildClick(tvGo, position);
            }
        });
    }
}
