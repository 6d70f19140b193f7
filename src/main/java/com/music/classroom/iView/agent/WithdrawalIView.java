/*
 * Reports to the view the result of a withdrawal, without passing data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface WithdrawalIView extends BaseIView {
    void showWithdrawal();
}
