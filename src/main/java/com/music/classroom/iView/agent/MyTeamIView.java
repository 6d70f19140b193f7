/*
 * Team list view: takes team items, plus adapter-refresh and stop-refresh callbacks.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.bean.agent.MyTeamBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyTeamIView extends BaseIView {
    void showMyTeam(List<MyTeamBean.DataBeanX.DataBean> list);

    void notifyAdapter();

    void stopRefresh();
}
