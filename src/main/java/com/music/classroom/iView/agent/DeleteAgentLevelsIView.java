/*
 * Reports to the view the result of deleting agent levels, without data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface DeleteAgentLevelsIView extends BaseIView {
    void showResult();
}
