/*
 * Withdrawal rules arrive as a raw JSON string for the view to parse.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface WithdrawRulesIView extends BaseIView {
    void showWithdrawRules(String json);
}
