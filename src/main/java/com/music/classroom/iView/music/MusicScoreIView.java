package com.music.classroom.iView.music;

import com.music.classroom.bean.music.MusicScoreBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for the score of a sung take. show202 means the score is not ready yet.
 */
public interface MusicScoreIView extends BaseIView {
    void showResult(MusicScoreBean.DataBean.ResultBean result);
    void show202();
}
