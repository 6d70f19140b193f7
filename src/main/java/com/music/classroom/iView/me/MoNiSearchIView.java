/*
 * Extends BaseIView with one callback that takes a MoNiErrorBean.DataBean together with an int
 * status.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.iView.base.BaseIView;

public interface MoNiSearchIView extends BaseIView {
    void showMoNiSearch(MoNiErrorBean.DataBean dataBean,int status);
}
