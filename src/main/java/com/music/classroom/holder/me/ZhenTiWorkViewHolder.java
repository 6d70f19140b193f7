/*
 * Same row layout and badge rules as the list-based exam holder, but the data comes from one
 * ZhenTiSearchBean.DataBean. init looks up the entry at position in getMonth_exam_static() and
 * shows its wrong-question count, minutes, score with and without %, and creation time. Clicks on
 * the row reach the OnItemClickListener with the same position.
 */
package com.music.classroom.holder.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.ZhenTiSearchBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

public class ZhenTiWorkViewHolder extends BaseViewHolder {
    private View itemView;
    private ZhenTiSearchBean.DataBean bean;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private TextView tvCuoTi;
    private TextView tvShiChang;
    private TextView tvZhengQueLv;
    private TextView tvTime;
    private ImageView ivState;
    private TextView tvCount;
    /**
     * Because the whole DataBean is kept, every getter call goes back through
     * getMonth_exam_static().get(position). position must stay below that list's size.
     */
    public ZhenTiWorkViewHolder(View itemView, ZhenTiSearchBean.DataBean bean, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.bean = bean;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        tvCuoTi = itemView.findViewById(R.id.tvCuoTi);
        tvShiChang = itemView.findViewById(R.id.tvShiChang);
        tvZhengQueLv = itemView.findViewById(R.id.tvZhengQueLv);
        tvTime = itemView.findViewById(R.id.tvTime);
        ivState = itemView.findViewById(R.id.ivState);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvCuoTi.setText(bean.getMonth_exam_static().get(position).getErr_num() + "道");
        tvShiChang.setText(bean.getMonth_exam_static().get(position).getTime()+ "分钟");
        tvZhengQueLv.setText(bean.getMonth_exam_static().get(position).getScore() + "%");
        tvTime.setText(bean.getMonth_exam_static().get(position).getCreated_at());
        tvCount.setText(bean.getMonth_exam_static().get(position).getScore() +"");
        // A score of 85 and above gets the first image, 60 up to below 85 the second, and anything
        // lower the third. For example, 59 falls to the last one.
        if (bean.getMonth_exam_static().get(position).getScore() >= 85){
            ivState.setImageResource(R.mipmap.youxiu);
        }else if(bean.getMonth_exam_static().get(position).getScore() < 85 && (bean.getMonth_exam_static().get(position).getScore() >= 60)){
            ivState.setImageResource(R.mipmap.lianghao);
        }else {
            ivState.setImageResource(R.mipmap.jiaocha);
        }
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView,position);
            }
        });
    }
}
