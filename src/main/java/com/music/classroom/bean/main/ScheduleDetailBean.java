/*
 * Models lesson hours grouped by date as two levels of plain data: each DataBean pairs a date
 * string with a list of HoursBean, and each HoursBean carries a start time, end time and title as
 * text. The outer class only groups the static nested types, so they are built directly with new,
 * the hours first and then the date that holds them.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * The lesson days of a schedule, one DataBean a date with its hours; ScheduleDetailPresenter
 * builds them.
 */
public class ScheduleDetailBean {

    public static class DataBean {

        private String date;
        private List<ScheduleDetailBean.DataBean.HoursBean> hours;

        public DataBean(String date, List<ScheduleDetailBean.DataBean.HoursBean> hours) {
            this.date = date;
            // The list reference is stored as passed, not copied, so getHours returns that same
            // list and changes made through it show up here; a null argument comes back as null.
            this.hours = hours;
        }

        public String getDate() {
            return date;
        }

        public List<ScheduleDetailBean.DataBean.HoursBean> getHours() {
            return hours;
        }

        public static class HoursBean {

            private int id;
            private String start_time;
            private String end_time;
            private int item_id;
            private String title;

            public HoursBean(int id, String start_time, String end_time, int item_id, String title) {
                this.id = id;
                this.start_time = start_time;
                this.end_time = end_time;
                this.item_id = item_id;
                this.title = title;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
