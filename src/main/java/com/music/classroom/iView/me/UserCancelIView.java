/*
 * Extends BaseIView with showIsResult, which takes a boolean, and shoCancelResult, which takes no
 * arguments.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface UserCancelIView extends BaseIView {
    void showIsResult(boolean flag);
    void shoCancelResult();
}
