/*
 * View contract that adds one callback receiving a list of SpecificationsBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.SpecificationsBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface SpecificationsIView extends BaseIView {
    void showSpecification(List<SpecificationsBean.DataBean> specifications);
}
