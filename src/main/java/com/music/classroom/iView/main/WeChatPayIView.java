/*
 * Payment view contract: one callback carries the DataBean from WeChatPayBean, while show206
 * carries no data.
 */
package com.music.classroom.iView.main;

import com.music.classroom.bean.main.WeChatPayBean;
import com.music.classroom.iView.base.BaseIView;

public interface WeChatPayIView extends BaseIView {
    void showWeChatResult(WeChatPayBean.DataBean dataBean);
    void show206();
}
