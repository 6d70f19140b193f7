/*
 * Extends BaseIView with one callback that receives a single ShareBean.DataBean object.
 */
package com.music.classroom.iView.me;

import com.music.classroom.bean.me.ShareBean;
import com.music.classroom.iView.base.BaseIView;

public interface ShareIView extends BaseIView {
    void showShare(ShareBean.DataBean data);
}
