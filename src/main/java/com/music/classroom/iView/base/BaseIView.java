/*
 * Shared view contract that the screen interfaces here extend: loading toggles, error and toast
 * display, a Context accessor, and a Request401 callback.
 */
package com.music.classroom.iView.base;

import android.content.Context;

/**
 * desc   :View基类
 */
public interface BaseIView {
    void showLoading();
    void hideLoading();
    void showErr();
    void showPhone();
    Context getContext();
    void showToast(String msg);
    void Request401();
}
