/*
 * Extends BaseIView with one callback that receives a single MyPointBean.DataBean object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyPointBean;
import com.music.classroom.iView.base.BaseIView;

public interface MyPointIView extends BaseIView {
    void showMyPoint(MyPointBean.DataBean bean);
}
