/*
 * View contract that adds one callback receiving the rule as a plain string.
 */
package com.music.classroom.iView.main;

import com.music.classroom.iView.base.BaseIView;

public interface ShareMoneyRuleIView extends BaseIView {
    void showRule(String rule);
}
