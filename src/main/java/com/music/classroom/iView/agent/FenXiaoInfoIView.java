/*
 * Receives the inner DataBean of a FenXiaoInfoBean response for display.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.FenXiaoInfoBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * 分销信息
 */
public interface FenXiaoInfoIView extends BaseIView {
    void showFenXiaoInfo(FenXiaoInfoBean.DataBean dataBean);
}
