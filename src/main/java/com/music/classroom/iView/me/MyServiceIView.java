/*
 * Extends BaseIView with one callback that delivers a list of MyServiceBean.DataBean items
 * directly, with no DataBeanX level.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyServiceBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyServiceIView extends BaseIView {
    void showMyService(List<MyServiceBean.DataBean> data);
}
