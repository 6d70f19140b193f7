/*
 * Stand-in for the Banner library (package com.youth.banner, 1.4 API), written from the app's
 * calls: the listener of a click on a banner page.
 */
package com.youth.banner.listener;

/**
 * Called with the index (in the list given to setImages) of the page clicked.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
