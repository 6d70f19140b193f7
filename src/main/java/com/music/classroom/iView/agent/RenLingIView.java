/*
 * Reports to the view the result of the RenLing action, without data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface RenLingIView extends BaseIView {
    void showRenLingResult();
}
