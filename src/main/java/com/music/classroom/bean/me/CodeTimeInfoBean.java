/*
 * Nests a CourseBean inside each DataBean: the DataBean carries the sku id, course_id and title,
 * and the CourseBean carries the course's periods, start time, mode and week-day text. Both are
 * static nested classes whose state is set only by the constructor, so the course is built first
 * and then passed into the DataBean.
 */
package com.music.classroom.bean.me;

/**
 * A course sku offered for an exchange code (course_skus/times), built by CodeTimeInfoPresenter.
 */
public class CodeTimeInfoBean {

    public static class DataBean {
        private int id;
        private int course_id;
        private String title;
        private CodeTimeInfoBean.DataBean.CourseBean course;

        public DataBean(int id, int course_id, String title, CodeTimeInfoBean.DataBean.CourseBean course) {
            this.id = id;
            this.course_id = course_id;
            this.title = title;
            // The course is stored by reference and may be null; course_id is a separate value
            // that is not checked against course.getId().
            this.course = course;
        }

        public String getTitle() {
            return title;
        }

        public CodeTimeInfoBean.DataBean.CourseBean getCourse() {
            return course;
        }

        public static class CourseBean {
            private int id;
            private String title;
            private int periods;
            private String start_time;
            /**
             * mode is an int, while time_mode and week_days are strings kept as given; nothing
             * here parses week_days into days, so callers split or show it themselves.
             */
            private int mode;
            private String time_mode;
            private String week_days;
            private String mobile_img;
            private String small_mobile_img;

            /**
             * Nine arguments in field order; the four Strings from time_mode on sit side by side,
             * so a misplaced one still compiles.
             */
            public CourseBean(int id, String title, int periods, String start_time, int mode, String time_mode, String week_days, String mobile_img, String small_mobile_img) {
                this.id = id;
                this.title = title;
                this.periods = periods;
                this.start_time = start_time;
                this.mode = mode;
                this.time_mode = time_mode;
                this.week_days = week_days;
                this.mobile_img = mobile_img;
                this.small_mobile_img = small_mobile_img;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getPeriods() {
                return periods;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getMode() {
                return mode;
            }

            public String getTime_mode() {
                return time_mode;
            }

            public String getWeek_days() {
                return week_days;
            }

            public String getMobile_img() {
                return mobile_img;
            }
        }
    }
}
