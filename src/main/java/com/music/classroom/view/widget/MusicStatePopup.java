package com.music.classroom.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Scoring state of a sung recording. Flag "1": the score is being worked out, a spinner and no
 * choices. Flag "2": the score is ready, with tvSee (mode 1, see the result) and tvClose (mode 2).
 * setflag switches the state of a popup already shown. Taps outside do not close it, the back key
 * does.
 */
public class MusicStatePopup extends BasePopupWindow implements View.OnClickListener {
    private ProgressBar progressBar;
    private TextView tvState;
    private LinearLayout llChoose;
    private TextView tvSee, tvClose;

    public MusicStatePopup(Activity context, String flag) {
        super(context);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvState = (TextView) findViewById(R.id.tvState);
        llChoose = (LinearLayout) findViewById(R.id.llChoose);
        tvSee = (TextView) findViewById(R.id.tvSee);
        tvClose = (TextView) findViewById(R.id.tvClose);
        tvSee.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        setflag(flag);
    }

    /**
     * "2" shows the finished state; any other flag the waiting state.
     */
    public void setflag(String flag) {
        if ("2".equals(flag)) {
            progressBar.setVisibility(View.GONE);
            tvState.setText("评分完成，快去看看你的成绩吧");
            llChoose.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            tvState.setText("正在评分中，请稍候...");
            llChoose.setVisibility(View.GONE);
        }
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_music_state);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlMusicState);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    private IModeSelection iModeSelection;

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    public interface IModeSelection {
        /**
         * 1 comes from tvSee (see the result), 2 from tvClose.
         */
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSee:
                iModeSelection.getMode(1);
                break;
            case R.id.tvClose:
                iModeSelection.getMode(2);
                break;
            default:
                break;
        }
    }
}
