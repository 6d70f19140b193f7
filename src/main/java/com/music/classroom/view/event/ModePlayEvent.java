package com.music.classroom.view.event;

/**
 * Event sent when a lesson hour is chosen in the course outline. It carries the hour id (the play
 * id and the chat room id) and whether the hour is live (isShow true) or a recording.
 */
public class ModePlayEvent {
    private int id;
    private boolean isShow;

    public ModePlayEvent(int id, boolean isShow) {
        this.id = id;
        this.isShow = isShow;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
