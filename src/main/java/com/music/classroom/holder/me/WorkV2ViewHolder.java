/*
 * Binds one row of a per-class list held in a single MoNiErrorBean.DataBean. init reads the entry
 * at the given index of getMonth_class_static() and styles the row by its rate string. A rate of
 * exactly "0.00" gives a gray card with no click handling. Any other rate is parsed as a fraction,
 * shown as a percentage with one decimal beside the wrong-question count, ranked into one of three
 * badge images, and made clickable through the OnItemClickListener passed in.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

public class WorkV2ViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private MoNiErrorBean.DataBean bean;
    private RelativeLayout rlBg;
    private TextView tvName;
    private TextView tvNo;
    private TextView tvZhengQueLv;
    private TextView tvShuLiang;
    private ImageView ivImage;
    private ImageView ivState;

    /**
     * The whole DataBean is kept instead of one entry, so every bind indexes
     * getMonth_class_static() by position. The activity is used only to resolve colours.
     */
    public WorkV2ViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, MoNiErrorBean.DataBean bean) {
        super(itemView);
        this.activity = activity;
        this.bean = bean;
        this.itemView = itemView;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void init(int position) {
        tvName = itemView.findViewById(R.id.tvName);
        rlBg = itemView.findViewById(R.id.rlBg);
        tvNo = itemView.findViewById(R.id.tvNo);
        tvZhengQueLv = itemView.findViewById(R.id.tvZhengQueLv);
        tvShuLiang = itemView.findViewById(R.id.tvShuLiang);
        ivImage = itemView.findViewById(R.id.ivImage);
        ivState = itemView.findViewById(R.id.ivState);
        tvName.setText(bean.getMonth_class_static().get(position).getName());
        // Only the exact string "0.00" counts as not yet practised. That row gets the gray style
        // and its click listener is removed.
        if (bean.getMonth_class_static().get(position).getRate().equals("0.00")){
            tvName.setTextColor(activity.getResources().getColor(R.color.color_55));
            rlBg.setBackgroundResource(R.drawable.bg_gray_no);
            tvZhengQueLv.setVisibility(View.GONE);
            tvShuLiang.setVisibility(View.GONE);
            tvNo.setVisibility(View.VISIBLE);
            tvNo.setText("学生还未练习");
            ivImage.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
            // Each branch sets the visibility of every view it touches, so the row looks the same
            // whatever an earlier bind of this view showed. Here any click listener set earlier is
            // cleared as well.
            itemView.setOnClickListener(null);
        }else {
            tvName.setTextColor(activity.getResources().getColor(R.color.color_33));
            rlBg.setBackgroundResource(R.drawable.bg_gren);
            tvZhengQueLv.setVisibility(View.VISIBLE);
            tvShuLiang.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
            // The rate is a fraction. "0.8567" gives 0.8567*100*10 = 856.7; Math.round gives 857,
            // and dividing by 10.0 gives 85.7, shown as 正确率85.7%. A non-numeric rate makes
            // Double.parseDouble throw NumberFormatException.
            tvZhengQueLv.setText("正确率"+ Math.round(Double.parseDouble(bean.getMonth_class_static().get(position).getRate())*100*10)/10.0 + "%");
            tvShuLiang.setText("错题"+bean.getMonth_class_static().get(position).getErr_no()+"道");
            ivImage.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
            // The badge bands work on the percentage: 85 and above, 60 up to below 85, and under
            // 60. For example, 0.8567 becomes 85.67 and takes the first image. A rate written as
            // "0.0" skips the gray branch and lands in the last band.
            if (Double.parseDouble(bean.getMonth_class_static().get(position).getRate())*100 >= 85){
                ivState.setImageResource(R.mipmap.youxiu);
            }else if(Double.parseDouble(bean.getMonth_class_static().get(position).getRate())*100 < 85 && (Double.parseDouble(bean.getMonth_class_static().get(position).getRate())*100 >= 60)){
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
}
