package com.music.classroom.view.event;

/**
 * Event that asks MainActivity to switch tabs: flag 1 opens the question bank, flag 2 the sing tab.
 */
public class JumpOneEvent {
    private int flag;

    public JumpOneEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
