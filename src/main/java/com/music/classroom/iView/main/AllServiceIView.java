/*
 * View contract that receives a list of AllServiceBean.DataBean entries together with a theme
 * string in one callback.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.AllServiceBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface AllServiceIView extends BaseIView {
    void showAllService(List<AllServiceBean.DataBean> dataBeans, String theme);
}
