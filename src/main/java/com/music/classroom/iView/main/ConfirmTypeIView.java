/*
 * View contract that adds one callback receiving a list of ConfirmTypeBean.DataBean entries.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.ConfirmTypeBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface ConfirmTypeIView extends BaseIView {
    void showConfirmType(List<ConfirmTypeBean.DataBean> confirmTypes);
}
