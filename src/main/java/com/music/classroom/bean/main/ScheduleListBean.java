package com.music.classroom.bean.main;

/**
 * The schedules (class periods) of a course that can be chosen on the order screens;
 * ScheduleListPresenter builds one DataBean a schedule.
 */
public class ScheduleListBean {

    public static class DataBean {

        private int id;
        private String title;
        private String price;
        private boolean is_buy;
        /** Whether this item is selected on screen; set by the screen, not the server. */
        private boolean check;

        public DataBean(int id, String title, String price, boolean is_buy) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.is_buy = is_buy;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public boolean isIs_buy() {
            return is_buy;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
