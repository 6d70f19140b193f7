/*
 * Adds one argument-free callback, showResult, to the base view contract, for screens that need no
 * result data.
 */
package com.music.classroom.iView.base;

/**
 * desc   :只有结果回调的View基类
 */
public interface ResultIView extends BaseIView{
    void showResult();
}
