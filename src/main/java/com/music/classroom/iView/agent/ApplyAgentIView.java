/*
 * The agent application result arrives as a raw JSON string for the view to read.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface ApplyAgentIView extends BaseIView {
    void showApplyAgentResult(String json);
}
