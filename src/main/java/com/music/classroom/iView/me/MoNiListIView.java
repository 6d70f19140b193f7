/*
 * Extends BaseIView with one callback that hands a list of MoNiErrorBean.DataBean items to the
 * view.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MoNiErrorBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MoNiListIView extends BaseIView {
    void showMoNiList(List<MoNiErrorBean.DataBean> data);
}
