/*
 * Binds one numbered entry in a paged list of questions: a running number, the question title
 * rendered from HTML, and a go button. The page number is fixed at construction, so a holder
 * numbers its rows for the page it was built with. Taps on the go button go to
 * OnChildClickListener with the row position.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MySingListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class MySingListViewHolder extends BaseViewHolder {
    private View itemView;
    private Activity activity;
    private TextView tvCount;
    private TextView tvTitle;
    private TextView tvGo;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MySingListBean.DataBeanX.DataBean> list;
    private int page;

    public MySingListViewHolder(Activity activity, View itemView,
                                BaseAdapter.OnChildClickListener onChildClickListener,
                                List<MySingListBean.DataBeanX.DataBean> list,
                                int page) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
        this.page = page;
    }

    @Override
    public void init(final int position) {
        tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvGo = (TextView) itemView.findViewById(R.id.tvGo);
        // Numbering runs across pages at ten rows per page: page 2, position 0 gives (2-1)*10+1 =
        // 11, and page 1, position 9 gives 10.
        int number = (page - 1)*10+(position+1);
        tvCount.setText(number+".");
        // Html.fromHtml turns markup in the title into styled text, so tags in the title are not
        // shown literally.
        tvTitle.setText(Html.fromHtml(list.get(position).getQuestion().getTitle()));

        tvGo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(tvGo,position);
            }
        });
    }
}
