package com.music.classroom.iView.music;

import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for handing in the wrong answers of a practice round. showResult gets back the
 * type the caller passed, so the screen knows which action finished.
 */
public interface SubmitErrorQuestionIView extends BaseIView {
    void showResult(int type);
    void show401();
}
