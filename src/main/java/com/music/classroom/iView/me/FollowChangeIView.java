/*
 * Extends BaseIView with one callback that passes an int status to the implementing view.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface FollowChangeIView extends BaseIView {
    void showFollowChangeResult(int status);
}
