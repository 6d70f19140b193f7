/*
 * Reports to the view the result of binding a distributor, without data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

/**
 * 绑定分销人
 */
public interface BindDistributorIView extends BaseIView {
    void showBindDistributorResult();
}
