/*
 * Holds a day number with two flags, isClock and isNext. Each constructor sets a day and one or
 * both flags, leaving omitted values at their defaults: the two-argument form gives isNext false,
 * and the empty form gives day 0 with both flags false.
 */
package com.music.classroom.bean.main;

public class ClockInBean {
    private int day;
    private boolean isClock;
    private boolean isNext;

    public ClockInBean() {
    }

    public ClockInBean(int day, boolean isClock) {
        this.day = day;
        this.isClock = isClock;
    }

    public ClockInBean(int day, boolean isClock, boolean isNext) {
        this.day = day;
        this.isClock = isClock;
        this.isNext = isNext;
    }

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isClock() {
        return isClock;
    }

    public void setClock(boolean clock) {
        isClock = clock;
    }
}
