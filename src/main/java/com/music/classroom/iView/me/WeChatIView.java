/*
 * Extends BaseIView with two callbacks that take no arguments, showBindResult and
 * showUnBindResult.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface WeChatIView extends BaseIView {
    void showBindResult();
    void showUnBindResult();
}
