/*
 * Extends BaseIView with one callback that takes a ZhenTiSearchBean.DataBean together with a
 * String named clickResult.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.ZhenTiSearchBean;
import com.music.classroom.iView.base.BaseIView;

public interface ZhenTiSearchIView extends BaseIView {
    void showZhenTi(ZhenTiSearchBean.DataBean dataBean,String clickResult);
}
