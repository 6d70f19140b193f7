/*
 * Stand-in for the QR scanner library (package com.yzq.zxinglibrary), written from the app's
 * calls: the scan settings passed to CaptureActivity in the "zxingConfig" extra.
 */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Scan settings. The colours are colour resource ids. The stand-in scanner draws its frame in
 * frameLineColor and its button in reactColor; it has no camera, beep, vibration or scan line,
 * so the settings for those are accepted and left out.
 */
public class ZxingConfig implements Serializable {

    private int reactColor;
    private int frameLineColor;

    public void setPlayBeep(boolean playBeep) {
    }

    public void setShake(boolean shake) {
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public int getReactColor() {
        return reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public int getFrameLineColor() {
        return frameLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
    }

    public void setFullScreenScan(boolean fullScreenScan) {
    }
}
