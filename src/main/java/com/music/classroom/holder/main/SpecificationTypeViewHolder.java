/*
 * Draws one purchase-mode tab, either by song count or by number of days, chosen by the entry's
 * type string. The type also picks a left or right rounded background, so the two tabs form a
 * pair, and the check flag chooses a main-colored or gray outline. Tab clicks are reported with
 * tvText as the view.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.SpecificationsBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class SpecificationTypeViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private List<SpecificationsBean.DataBean> list;

    private TextView tvText;

    public SpecificationTypeViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<SpecificationsBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    /**
     * getType() must be non-null, because equals is called on it directly.
     */
    @Override
    public void init(final int position) {
        tvText = itemView.findViewById(R.id.tvText);

        // Only "sing" and "day" are recognized. For any other type, this call sets no label and no
        // background, and applies only the text color below.
        if (list.get(position).getType().equals("sing")) {
            tvText.setText("按歌曲数量购买");
        } else if (list.get(position).getType().equals("day")) {
            tvText.setText("按天数购买");
        }

        // Trace for a checked "day" entry: the label reads "by days", the background is the
        // right-side main outline, and the text uses colorMain.
        if (list.get(position).isCheck()) {
            if (list.get(position).getType().equals("sing")) {
                tvText.setBackgroundResource(R.drawable.specifications_left_main_line);
            } else if (list.get(position).getType().equals("day")) {
                tvText.setBackgroundResource(R.drawable.specifications_right_main_line);
            }
            tvText.setTextColor(activity.getResources().getColor(R.color.colorMain));
        } else {
            if (list.get(position).getType().equals("sing")) {
                tvText.setBackgroundResource(R.drawable.specifications_left_gray_line);
            } else if (list.get(position).getType().equals("day")) {
                tvText.setBackgroundResource(R.drawable.specifications_right_gray_line);
            }
            tvText.setTextColor(activity.getResources().getColor(R.color.color_66));
        }

        // The listener is attached to tvText, not itemView, so taps on any padding outside the
        // label are not reported.
        tvText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(tvText, position);
            }
        });
    }
}
