package com.music.classroom.iView.music;

import com.music.classroom.bean.music.RateSingBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for handing a sung take in for rating; gets the log id to ask for the score.
 */
public interface RateSingIView extends BaseIView {
    void showRateResult(RateSingBean.DataBean dataBean);
}
