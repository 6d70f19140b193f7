/*
 * Binds one purchased-service row: the service title, labelled college and rank lines, an optional
 * expiry line and an optional teacher button. Each init call reads its values from
 * list.get(position), with the list and both listeners supplied by the adapter at construction. An
 * empty expiry string hides the whole time row. An empty qrcode string hides the teacher button
 * and skips attaching its tap handler. The teacher button reports through OnChildClickListener,
 * and a tap on the row reports through OnItemClickListener.
 */
package com.music.classroom.holder.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyServiceBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class MyServiceViewHolder extends BaseViewHolder {
    private View itemView;
    private TextView tvTitle;
    private TextView tvCollegeName;
    private TextView tvRankName;
    private TextView tvTime;
    private TextView tvGoTeacher;
    private RelativeLayout rlTime;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<MyServiceBean.DataBean> list;

    public MyServiceViewHolder(View itemView,
                               BaseAdapter.OnChildClickListener onChildClickListener,
                               BaseAdapter.OnItemClickListener onItemClickListener,
                               List<MyServiceBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.onChildClickListener = onChildClickListener;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvCollegeName = (TextView) itemView.findViewById(R.id.tvCollegeName);
        tvRankName = (TextView) itemView.findViewById(R.id.tvRankName);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        tvGoTeacher = (TextView) itemView.findViewById(R.id.tvGoTeacher);
        rlTime = (RelativeLayout) itemView.findViewById(R.id.rlTime);

        // The title comes from the nested object returned by getServicen, so every row's bean must
        // carry that object.
        tvTitle.setText(list.get(position).getServicen().getTitle());
        // College and rank each get a fixed label prefix placed ahead of the value.
        tvCollegeName.setText("院校："+list.get(position).getCollege_name());
        tvRankName.setText("等级："+list.get(position).getRank_name());
        if (list.get(position).getExpired_at().equals("")){
            //期限
            rlTime.setVisibility(View.GONE);
        }else {
            // The whole rlTime row is toggled rather than just tvTime, so the time label
            // disappears along with the date when there is no expiry.
            rlTime.setVisibility(View.VISIBLE);
            tvTime.setText("到期时间："+list.get(position).getExpired_at());
        }
        //选择授课老师
        if (list.get(position).getQrcode().equals("")){
            tvGoTeacher.setVisibility(View.GONE);
        }else {
            tvGoTeacher.setVisibility(View.VISIBLE);
            // The handler is set only in this branch, so the teacher callback is registered only
            // for rows whose qrcode is non-empty.
            tvGoTeacher.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    onChildClickListener.onChildClick(tvGoTeacher,position);
                }
            });
        }
        // The row tap handler is attached on every bind, whatever the expiry or qrcode values.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
