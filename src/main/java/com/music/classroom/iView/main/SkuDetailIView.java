/*
 * View contract whose single added callback receives the DataBean nested inside SkuDetailBean.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.SkuDetailBean;
import com.music.classroom.iView.base.BaseIView;

public interface SkuDetailIView extends BaseIView {
    void showSkuDetail(SkuDetailBean.DataBean dataBean);
}
