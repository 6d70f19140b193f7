package com.music.classroom.bean.main;

/**
 * Time slots of a course, for a whole course or one week day; CourseTimePresenter builds one
 * DataBean a slot.
 */
public class CourseTimeBean {

    public static class DataBean {

        private int id;
        private int course_id;
        private String week_day;
        private String start_time;
        private String end_time;
        /** Whether this item is selected on screen; set by the screen, not the server. */
        private boolean check;

        public DataBean(int id, int course_id, String week_day, String start_time, String end_time) {
            this.id = id;
            this.course_id = course_id;
            this.week_day = week_day;
            this.start_time = start_time;
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
