/*
 * Binds one practice record row: its date, an accuracy percentage worked out from the error count,
 * its duration in minutes and its wrong-question count. A tap anywhere on the row is forwarded to
 * `onItemClickListener` with the position.
 */
package com.music.classroom.holder.me;

import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MoNiErrorBottomBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class MoNiErrorV2ViewHolder extends BaseViewHolder {

    private TextView tvTime, tvZhengQueLv, tvShiChang, tvCuoTi;

    private View itemView;

    private List<MoNiErrorBottomBean.DataBeanX.DataBean> list;

    private BaseAdapter.OnItemClickListener onItemClickListener;

    public MoNiErrorV2ViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<MoNiErrorBottomBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvTime = itemView.findViewById(R.id.tvTime);
        tvZhengQueLv = itemView.findViewById(R.id.tvZhengQueLv);
        tvShiChang = itemView.findViewById(R.id.tvShiChang);
        tvCuoTi = itemView.findViewById(R.id.tvCuoTi);
        tvTime.setText(list.get(position).getCreated_at());
        // every wrong answer costs ten percent
        tvZhengQueLv.setText(100 - list.get(position).getErr_num() * 10 + "%");
        // The suffixes mark units: minutes here and a count of questions on the next line.
        tvShiChang.setText(list.get(position).getTime() + "分钟");
        tvCuoTi.setText(list.get(position).getErr_num() + "道");

        // The click listener is reset on every bind so the captured final `position` matches the
        // current row.
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }
}
