/*
 * Holds one course outline as plain values. DataBeanX ties together the lesson in progress
 * (CurrentHourBean), the following lesson (NextHourBean) and the list of outline rows (DataBean).
 * Every nested class takes all its values through one constructor and has no setters, so an
 * instance keeps the values it was built with. The List passed as data is stored as the same
 * reference, so later changes to that list show through getData. The two hour beans carry the same
 * nine fields but are separate types, so one cannot be passed where the other is expected.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * The lesson outline of a bought course with its current and next lesson (either may be null);
 * CourseOutlinePresenter builds its DataBeanX.
 */
public class CourseOutlineBean {

    /**
     * Outer holder of the outline. Nothing here checks for null, so getCurrent_hour returns
     * whatever the constructor received, and callers must check it before reading id or title.
     */
    public static class DataBeanX {

        private CourseOutlineBean.DataBeanX.CurrentHourBean current_hour;
        private CourseOutlineBean.DataBeanX.NextHourBean next_hour;
        private List<CourseOutlineBean.DataBeanX.DataBean> data;

        public DataBeanX(CourseOutlineBean.DataBeanX.CurrentHourBean current_hour, CourseOutlineBean.DataBeanX.NextHourBean next_hour, List<CourseOutlineBean.DataBeanX.DataBean> data) {
            this.current_hour = current_hour;
            this.next_hour = next_hour;
            this.data = data;
        }

        public CourseOutlineBean.DataBeanX.CurrentHourBean getCurrent_hour() {
            return current_hour;
        }

        /**
         * Returns the list object the constructor received, not a copy; a null or empty outline
         * passes through unchanged.
         */
        public List<CourseOutlineBean.DataBeanX.DataBean> getData() {
            return data;
        }

        /**
         * Of its nine values only id and title can be read from outside; the other seven stay
         * inside the object as given.
         */
        public static class CurrentHourBean {

            private int id;
            private String title;
            private int item_id;
            private String path;
            private String saveas;
            private String start_time;
            private String end_time;
            private int time;
            private int is_free;

            public CurrentHourBean(int id, String title, int item_id, String path, String saveas, String start_time, String end_time, int time, int is_free) {
                this.id = id;
                this.title = title;
                this.item_id = item_id;
                this.path = path;
                this.saveas = saveas;
                this.start_time = start_time;
                this.end_time = end_time;
                this.time = time;
                this.is_free = is_free;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One outline row. start_time and end_time are kept as the strings given, so any
         * comparison or formatting is left to the caller.
         */
        public static class DataBean {

            private int id;
            private int item_id;
            private String title;
            private String desc;
            private String start_time;
            private String end_time;

            public DataBean(int id, int item_id, String title, String desc, String start_time, String end_time) {
                this.id = id;
                this.item_id = item_id;
                this.title = title;
                this.desc = desc;
                this.start_time = start_time;
                this.end_time = end_time;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }
        }

        /**
         * Mirrors CurrentHourBean field for field but defines no getters, so its values can be
         * read only inside this class.
         */
        public static class NextHourBean {

            private int id;
            private String title;
            private int item_id;
            private String path;
            private String saveas;
            private String start_time;
            private String end_time;
            private int time;
            private int is_free;

            public NextHourBean(int id, String title, int item_id, String path, String saveas, String start_time, String end_time, int time, int is_free) {
                this.id = id;
                this.title = title;
                this.item_id = item_id;
                this.path = path;
                this.saveas = saveas;
                this.start_time = start_time;
                this.end_time = end_time;
                this.time = time;
                this.is_free = is_free;
            }
        }
    }
}
