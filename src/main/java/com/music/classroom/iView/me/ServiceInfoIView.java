/*
 * Extends BaseIView with one callback that receives a single ServiceInfoBean.DataBean object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.ServiceInfoBean;
import com.music.classroom.iView.base.BaseIView;

public interface ServiceInfoIView extends BaseIView {
    void showServiceInfo(ServiceInfoBean.DataBean bean);
}
