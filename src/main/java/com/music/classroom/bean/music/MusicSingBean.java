package com.music.classroom.bean.music;

/**
 * One numbered question row of SingAdapter; isOk() decides whether the row shows its marker.
 */
public class MusicSingBean {
    private boolean isOk;

    /**
     * Starts with isOk false, so the marker is hidden.
     */
    public MusicSingBean() {
    }

    public boolean isOk() {
        return isOk;
    }
}
