/*
 * Reports to the view the result of editing an agent level, without data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface EditAgentLevelIView extends BaseIView {
    void showEditAgentLevelResult();
}
