/*
 * Feeds a list of MoNiErrorBean.DataBean entries to a RecyclerView through BaseAdapter, building
 * one AnswerStatisticsV2ViewHolder per created row from the item_big layout. The student id,
 * avatar and nickname, the fragment manager and the whole list are handed to every holder.
 * onBindViewHolder then tells the holder which list index it now shows. The child click listener
 * is read when a holder is created, so it has to be set before rows are built.
 */
package com.music.classroom.adapter.me;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.holder.me.AnswerStatisticsV2ViewHolder;

import java.util.List;

public class AnswerStatisticsV2Adapter  extends BaseAdapter {

    private Activity activity;
    private FragmentManager fragmentManager;
    private int student_id;
    private String student_avatar;
    private String student_nickname;
    /**
     * Refers only to the holder most recently made by createRelHolder; each new holder replaces
     * it.
     */
    private AnswerStatisticsV2ViewHolder answerStatisticsV2ViewHolder;
    private OnChildClickListener onChildClickListener;
    private List<MoNiErrorBean.DataBean> list;


    public AnswerStatisticsV2Adapter(Activity activity, FragmentManager fragmentManager, int student_id, String student_avatar, String student_nickname, List<MoNiErrorBean.DataBean> list) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.student_id = student_id;
        this.student_avatar = student_avatar;
        this.student_nickname = student_nickname;
        this.list = list;
    }

    @Override
    public int getRelItemCount() {
        // One row per entry and no placeholder row: the list must be non-null, and an empty list
        // gives zero rows.
        return list.size();
    }

    @Override
    public BaseViewHolder createRelHolder(@Nullable ViewGroup parent, int viewType) {
        answerStatisticsV2ViewHolder=new AnswerStatisticsV2ViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_big, parent, false), onChildClickListener, fragmentManager, student_id, student_avatar, student_nickname, list);
        return answerStatisticsV2ViewHolder;
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    @Override
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        // Holders created before this call keep whatever listener was stored when they were built.
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Converts the adapter position to a list index by skipping header views: with two
        // headers, position 5 binds index 3.
        holder.init(position - mHeadViews.size());
    }

}
