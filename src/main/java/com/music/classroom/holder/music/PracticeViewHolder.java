/*
 * Binds one card of a practice-topic list. The card's position picks one of six background, icon
 * and text-colour sets, and the name comes from the matching list entry. Only the go-practice text
 * reacts to taps; those taps reach the OnChildClickListener with the tapped tvGoPractice view and
 * the position.
 */
package com.music.classroom.holder.music;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.music.SpecialPracticeBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;

import java.util.List;

public class PracticeViewHolder extends BaseViewHolder {

    private View itemView;
    private Activity activity;
    private List<SpecialPracticeBean.DataBean> list;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private TextView tvGoPractice;
    private RelativeLayout rlBg;
    private ImageView ivIcon;
    private TextView tvName;


    /**
     * Unlike the other holders, this one takes an OnChildClickListener. The activity is kept only
     * to resolve drawables and colours.
     */
    public PracticeViewHolder(Activity activity, View itemView, List<SpecialPracticeBean.DataBean> list, BaseAdapter.OnChildClickListener onChildClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.list = list;
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void init(int position) {
        tvGoPractice = itemView.findViewById(R.id.tvGoPractice);
        rlBg = itemView.findViewById(R.id.rlBg);
        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvName = itemView.findViewById(R.id.tvName);
        // Positions 0 to 5 each map to their own drawable, icon and colour. Position 2, for
        // example, uses practice_bg_three, practice_icon_three and color_question_three for both
        // texts. Positions 6 and above match no branch, so the card keeps the background, icon and
        // colours already on the view.
        if (position == 0){
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_one));
            ivIcon.setImageResource(R.mipmap.practice_icon_one);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_one));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_question_one));
        }else if (position == 1){
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_two));
            ivIcon.setImageResource(R.mipmap.practice_icon_two);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_two));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_question_two));
        }else if (position == 2){
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_three));
            ivIcon.setImageResource(R.mipmap.practice_icon_three);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_three));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_question_three));
        }else if (position == 3){
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_four));
            ivIcon.setImageResource(R.mipmap.practice_icon_four);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_four));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_question_four));
        }else if (position == 4){
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_five));
            ivIcon.setImageResource(R.mipmap.practice_icon_five);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_five));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_question_five));
        }else if (position ==5 ){
            rlBg.setBackground(activity.getResources().getDrawable(R.mipmap.practice_bg_six));
            ivIcon.setImageResource(R.mipmap.practice_icon_six);
            tvGoPractice.setTextColor(activity.getResources().getColor(R.color.color_question_six));
            tvName.setTextColor(activity.getResources().getColor(R.color.color_question_six));
        }
        // The name is set outside the position chain, so it applies at every position. position
        // must be below the list's size.
        tvName.setText(list.get(position).getName());
        // The listener goes on tvGoPractice rather than on itemView, so tapping elsewhere on the
        // card does not call onChildClickListener.
        tvGoPractice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvGoPractice,position);
            }
        });
    }
}
