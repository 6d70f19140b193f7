/*
 * Extends BaseIView with a callback that delivers a list of nested MyWalletBean entries, plus
 * stopRefresh and notifyAdapter, which carry no data.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.MyWalletBean;
import com.music.classroom.iView.base.BaseIView;

import java.util.List;

public interface MyWalletIView extends BaseIView {
    void showMyWallet(List<MyWalletBean.DataBeanX.DataBean> data);
    void stopRefresh();
    void notifyAdapter();
}
