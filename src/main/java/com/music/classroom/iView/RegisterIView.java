/*
 * Registration view callbacks; neither the result nor the phone notice carries data.
 */
package com.music.classroom.iView;

import com.music.classroom.iView.base.BaseIView;

public interface RegisterIView extends BaseIView {

    void showResult();

    void showPhone();

}
