/*
 * Starts empty from the default constructor, is filled through its setters, and is read by XBanner
 * through the two BaseBannerInfo methods, which return img and title.
 */
package com.music.classroom.bean.sing;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

/**
 * A sight-singing banner page for XBanner, copied by ThreeMusicFragment from an
 * AdsenseAddressBean.DataBean; the banner shows img.
 */
public class SingBannerBean implements BaseBannerInfo {
    private int id;
    private String type;
    private String params;
    private String title;
    private String img;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns img as an Object; it stays null until setImg is called.
     */
    @Override
    public Object getXBannerUrl() {
        return img;
    }

    /**
     * Returns null until setTitle is called.
     */
    @Override
    public String getXBannerTitle() {
        return title;
    }
}
