/*
 * View contract that reuses AdsenseAddressBean.DataBean as the element type of its single list
 * callback.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface LikeCourseIView extends BaseIView {
    void showLikeCourse(List<AdsenseAddressBean.DataBean> dataBeans);
}
