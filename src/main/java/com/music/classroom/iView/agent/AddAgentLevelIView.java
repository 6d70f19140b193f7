/*
 * Reports to the view the result of adding an agent level, without data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface AddAgentLevelIView extends BaseIView {
    void showAddAgentLevelResult();
}
