/*
 * Binds one row of a list of exam results. init fills in the wrong-question count, the duration in
 * minutes, the score as a percentage, the creation time and the bare score from the list entry at
 * position. It then picks one of three badge images by score band and forwards clicks on the row
 * to the OnItemClickListener with that position.
 */
package com.music.classroom.holder.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.ZhenTiStudentErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class ZhenTiWork1ViewHolder extends BaseViewHolder {
    private View itemView;
    private List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private TextView tvCuoTi;
    private TextView tvShiChang;
    private TextView tvZhengQueLv;
    private TextView tvTime;
    private ImageView ivState;
    private TextView tvCount;
    /**
     * The list is held by reference, so each bind reads whatever entry sits at position when init
     * runs. position must be below the list's size.
     */
    public ZhenTiWork1ViewHolder(View itemView, List<ZhenTiStudentErrorBean.DataBeanX.DataBean> list, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.list = list;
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
        tvCuoTi.setText(list.get(position).getErr_num() + "道");
        tvShiChang.setText(list.get(position).getTime()+ "分钟");
        tvZhengQueLv.setText(list.get(position).getScore() + "%");
        tvTime.setText(list.get(position).getCreated_at());
        // The same score feeds two views: tvZhengQueLv with a % suffix and tvCount as the bare
        // number.
        tvCount.setText(list.get(position).getScore() +"");
        // The bands are 85 and up, 60 up to below 85, and below 60. A score of 72 takes the middle
        // image.
        if (list.get(position).getScore() >= 85){
            ivState.setImageResource(R.mipmap.youxiu);
        }else if(list.get(position).getScore() < 85 && (list.get(position).getScore() >= 60)){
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
