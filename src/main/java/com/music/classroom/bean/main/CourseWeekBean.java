package com.music.classroom.bean.main;

/**
 * One day chip of the week grid on the order screens: its label (周一...周日) and whether it is
 * the chosen day. Built by Mutils.getNewWeekList from the course's week_days.
 */
public class CourseWeekBean {

    private String name;
    /** Whether this day is selected on screen; set by the screen, not the server. */
    private boolean check;

    public CourseWeekBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
