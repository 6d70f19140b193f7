/*
 * Extends BaseIView with one callback, showCodeTimeInfo, that receives a CodeTimeInfoBean.DataBean
 * object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.CodeTimeInfoBean;
import com.music.classroom.iView.base.BaseIView;

public interface CodeTimeInfoIView extends BaseIView {
    void showCodeTimeInfo(CodeTimeInfoBean.DataBean bean);
}
