/*
 * Extends BaseIView with one callback that passes an int status to the implementing view.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface CollectsChangeIView extends BaseIView {
    void showChangeResult(int status);
}
