/*
 * Extends BaseIView with two callbacks that take no arguments, showResult and show401.
 */
package com.music.classroom.iView.me;

import com.music.classroom.iView.base.BaseIView;

public interface EditOrderIView extends BaseIView {
    void showResult();
    void show401();
}
