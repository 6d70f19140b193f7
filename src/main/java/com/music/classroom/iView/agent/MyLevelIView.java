/*
 * My-level view: receives the inner DataBean of a MyLevelBean.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.MyLevelBean;
import com.music.classroom.iView.base.BaseIView;

public interface MyLevelIView extends BaseIView {
    void showMyLevel(MyLevelBean.DataBean dataBean);
}
