/*
 * Reports to the view the result of editing a distributor, without data.
 */
package com.music.classroom.iView.agent;

import com.music.classroom.iView.base.BaseIView;

public interface EditDistributorIView extends BaseIView{
    void showEditDistributor();
}
