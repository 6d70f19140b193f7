/*
 * Binds one purchased-course row and, while the course has not started, runs a per-row countdown
 * in tvLongTime. init(position) cancels any running timer and resets startMillis. If the entry's
 * start time lies ahead, it starts a TimeCount for the remaining milliseconds, which ticks once a
 * second through formatDuring and hides the line on finish. The attach listener added in the
 * constructor pairs with this: detaching cancels the timer, and reattaching rebuilds it from
 * startMillis, so a row scrolled away and back resumes with the time still left. The rest of init
 * fills the course fields and routes three taps to the adapter's listeners.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.me.MyCourseListBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class MyCourseViewHolder extends BaseViewHolder {

    private XCRoundRectImageView ivImage;
    private TextView tvTitle, tvState, tvTime, tvCount, tvService, tvTeacher, tvLongTime;
    private LinearLayout llState;
    private Activity activity;
    private View itemView;
    private BaseAdapter.OnItemClickListener onItemClickListener;
    private BaseAdapter.OnChildClickListener onChildClickListener;
    private List<MyCourseListBean.DataBeanX.DataBean> list;

    public MyCourseViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, BaseAdapter.OnChildClickListener onChildClickListener, List<MyCourseListBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.onChildClickListener = onChildClickListener;
        this.list = list;
        // Registered once per holder, not per bind. It therefore reads time and startMillis as
        // init last left them rather than any captured item.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                try {
                    // While startMillis is still ahead, the countdown restarts from the remaining
                    // gap, cancelling first so two timers never write the same view. startMillis
                    // is 0 when the bound item had no future start, and then neither branch runs.
                    // A nonzero start that has already passed means the countdown is over, so the
                    // line is hidden.
                    if (startMillis > Mutils.getTimeStame()) {
                        if (time != null) {
                            time.cancel();
                        }
                        time = new TimeCount(startMillis - Mutils.getTimeStame(), 1000);
                        time.start();
                    } else if (startMillis != 0) {
                        tvLongTime.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (time != null) {
                    time.cancel();
                }
            }
        });
    }

    /**
     * Splits a millisecond count by division and remainder. For example, 90061000 gives 1 day
     * (86400000); the 3661000 left gives 1 hour, 1 minute and 1 second, so the text reads
     * 1天1小时1分钟1秒后开课. Milliseconds below a whole second are dropped.
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return days + "天" + hours + "小时" + minutes + "分钟" + seconds + "秒后开课";
    }

    @Override
    public void init(int position) {
        ivImage = itemView.findViewById(R.id.ivImage);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvState = itemView.findViewById(R.id.tvState);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvCount = itemView.findViewById(R.id.tvCount);
        tvService = itemView.findViewById(R.id.tvService);
        llState = itemView.findViewById(R.id.llState);
        tvTeacher = itemView.findViewById(R.id.tvTeacher);
        tvLongTime = itemView.findViewById(R.id.tvLongTime);
        // a recycled holder must not keep counting down for its previous item
        if (time != null) {
            time.cancel();
        }
        // Zero marks "no pending start", so the attach listener does nothing for this item unless
        // the branch below sets a value.
        startMillis = 0;
        try {
            // The countdown length is startMillis minus Mutils.getTimeStame(), and CountDownTimer
            // reads it as milliseconds, so both Mutils values must be in milliseconds. The text
            // from Mutils.getEndTime shows until TimeCount's first tick overwrites it.
            if (Mutils.getNowTime(list.get(position).getStart_time()) > Mutils.getTimeStame()) {
                tvLongTime.setVisibility(View.VISIBLE);
                tvLongTime.setText(Mutils.getEndTime(Mutils.getNowTime(list.get(position).getStart_time())));
                startMillis = Mutils.getNowTime(list.get(position).getStart_time());
                long remaining = startMillis - Mutils.getTimeStame();
                time = new TimeCount(remaining, 1000);
                time.start();
            } else {
                tvLongTime.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getCourse().getSmall_mobile_img()).apply(options).into(ivImage);
        tvTitle.setText(list.get(position).getCourse().getTitle());
        // Mode 1 hides llState and mode 2 shows it. Any other mode leaves llState as the view last
        // had it.
        if (list.get(position).getMode() == 1) {
            llState.setVisibility(View.GONE);
        } else if (list.get(position).getMode() == 2) {
            llState.setVisibility(View.VISIBLE);
        }
        // tvTime shows the course's start_time string as is, while the countdown above uses the
        // entry's own start_time.
        tvTime.setText(list.get(position).getCourse().getStart_time());
        tvCount.setText(list.get(position).getCourse().getPeriods() + "课时");
        // tvService shows only when the entry can be upgraded. Its tap reaches the child listener
        // with tvService as the view, so the adapter can tell it apart from tvState.
        if (list.get(position).isCan_upgrade()) {
            tvService.setVisibility(View.VISIBLE);
        } else {
            tvService.setVisibility(View.GONE);
        }
        tvTeacher.setText(list.get(position).getCourse().getTeacher().getName());
        tvState.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvState, position);
            }
        });
        tvService.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onChildClickListener.onChildClick(tvService, position);
            }
        });
        itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(itemView, position);
            }
        });
    }

    /**
     * The timer currently driving tvLongTime, or null before the first bind with a future start.
     * init and the attach listener both cancel and replace it.
     */
    private TimeCount time;

    /**
     * The bound item's start time as returned by Mutils.getNowTime, or 0 when none was ahead at
     * bind time.
     */
    private long startMillis;

    /**
     * An inner (non-static) class, so each tick writes to the tvLongTime of the holder that
     * created it. A rebind cancels the old instance before a new one starts.
     */
    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvLongTime.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            try {
                tvLongTime.setText(formatDuring(millisUntilFinished));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
