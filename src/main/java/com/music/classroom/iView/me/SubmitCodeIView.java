/*
 * Extends BaseIView with one callback, showSubmitCode, that takes no arguments.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface SubmitCodeIView  extends BaseIView {
    void showSubmitCode();
}
