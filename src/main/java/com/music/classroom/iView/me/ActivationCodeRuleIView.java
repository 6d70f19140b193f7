/*
 * Extends BaseIView with one callback that passes a single String to showActivationCodeRule.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface ActivationCodeRuleIView extends BaseIView {
    void showActivationCodeRule(String data);
}
