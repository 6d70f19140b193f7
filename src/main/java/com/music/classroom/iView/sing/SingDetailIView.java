package com.music.classroom.iView.sing;

import com.music.classroom.bean.sing.SingDetailBean;
import com.music.classroom.iView.base.BaseIView;

/**
 * Screen contract for one song to sing (image, reference sounds, standard tones).
 */
public interface SingDetailIView extends BaseIView {
    void showSingDetail(SingDetailBean.DataBean data);
}
