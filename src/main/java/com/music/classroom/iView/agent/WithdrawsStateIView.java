/*
 * Reports a withdrawal state to the view as a bare int.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface WithdrawsStateIView extends BaseIView {
    void showStateResult(int state);
}
