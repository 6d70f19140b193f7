/*
 * Extends BaseIView with one callback that delivers an EditOrderBean.DataBean object to the
 * implementing view.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.EditOrderBean;
import com.music.classroom.iView.base.BaseIView;

public interface EditOrderDetailIView extends BaseIView {
    void showEditOrder(EditOrderBean.DataBean bean);
}
