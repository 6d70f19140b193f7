/*
 * View contract that receives an image URL on its own, or together with an integer share type.
 */
package com.music.classroom.iView.main;

import com.music.classroom.iView.base.BaseIView;

public interface ShareImageIView extends BaseIView {
    void showImage(String imgUrl);
    void showImageShare(String imgUrl, int shareType);
}
