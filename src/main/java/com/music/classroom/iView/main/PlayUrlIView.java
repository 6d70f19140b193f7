/*
 * View contract that receives a play URL string, or an argument-free showNo callback.
 */
package com.music.classroom.iView.main;

import com.music.classroom.iView.base.BaseIView;

public interface PlayUrlIView extends BaseIView {
    void showPlayUrl(String playUrl);
    void showNo();
}
