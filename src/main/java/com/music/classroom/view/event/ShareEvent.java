/*
 * Plain event object that holds one skuId value, given to the constructor and replaceable through
 * its setter.
 */
package com.music.classroom.view.event;

public class ShareEvent {
    private int skuId;

    public ShareEvent(int skuId) {
        this.skuId = skuId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }
}
