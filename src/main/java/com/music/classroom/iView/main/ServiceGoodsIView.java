/*
 * View contract that takes ServiceGoodsBean.DataBeanX.DataBean entries; this bean is imported from
 * the adapter package, not the bean package.
 */
package com.music.classroom.iView.main;

import com.music.classroom.adapter.main.ServiceGoodsBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface ServiceGoodsIView extends BaseIView {
    void showServiceGoods(List<ServiceGoodsBean.DataBeanX.DataBean> goodBeans);
}
