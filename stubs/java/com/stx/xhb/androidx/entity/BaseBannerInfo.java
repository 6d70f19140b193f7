/*
 * Stand-in for the XBanner library (package com.stx.xhb.androidx), written from the app's calls:
 * the interface of a banner model (bean.sing.SingBannerBean implements it).
 */
package com.stx.xhb.androidx.entity;

/**
 * One banner page's model: its image and its title.
 */
public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
