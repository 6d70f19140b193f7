/*
 * Holds one course and its related records in a DataBean: scalar course fields, a TeacherBean,
 * lists of ItemsBean and EvaluatesBean, and a list of service ids. Every nested object and list is
 * built beforehand and handed to the single 28-argument constructor, which stores each reference
 * unchanged. No setters exist, so nothing can be reassigned after construction.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * A course as the order confirmation screen needs it: mode, times, price, teacher, items,
 * evaluations and the services that must be bought; CourseDetailPresenter builds its DataBean.
 */
public class CourseDetailBean {

    public static class DataBean {

        private int id;
        private int mode;
        private String title;
        private String start_time;
        private String end_time;
        private int periods;
        private int total_time;
        private String time_mode;
        private String week_days;
        private String mobile_img;
        private String small_mobile_img;
        private String pc_img;
        private String desc;
        private String content;
        /**
         * price, min_price and max_price are kept as text, so comparing or adding them needs
         * parsing. Nothing here checks that price lies between the other two.
         */
        private String price;
        private String min_price;
        private String max_price;
        private int teacher_id;
        private int order_num;
        private boolean is_buy;
        private boolean is_collect;
        private boolean is_subscribe;
        private int buy_mode;
        private int must_buy_services;
        /**
         * teacher holds the full record while teacher_id holds only the id. The two are passed in
         * separately, and this class does not check that they match.
         */
        private CourseDetailBean.DataBean.TeacherBean teacher;
        private List<CourseDetailBean.DataBean.ItemsBean> items;
        private List<CourseDetailBean.DataBean.EvaluatesBean> evaluates;
        /** Ids of the services that come with the course; null when the server sends none. */
        private List<String> service_goods_ids;

        /**
         * The constructor lists all 28 values in field order, with values of the same type side by
         * side, such as start_time and end_time or periods and total_time. Swapping two of the
         * same type compiles silently, so any change to this argument list must be made at every
         * call site.
         */
        public DataBean(int id, int mode, String title, String start_time, String end_time, int periods, int total_time, String time_mode, String week_days, String mobile_img, String small_mobile_img, String pc_img, String desc, String content, String price, String min_price, String max_price, int teacher_id, int order_num, boolean is_buy, boolean is_collect, boolean is_subscribe, int buy_mode, int must_buy_services, CourseDetailBean.DataBean.TeacherBean teacher, List<CourseDetailBean.DataBean.ItemsBean> items, List<CourseDetailBean.DataBean.EvaluatesBean> evaluates, List<String> service_goods_ids) {
            this.id = id;
            this.mode = mode;
            this.title = title;
            this.start_time = start_time;
            this.end_time = end_time;
            this.periods = periods;
            this.total_time = total_time;
            this.time_mode = time_mode;
            this.week_days = week_days;
            this.mobile_img = mobile_img;
            this.small_mobile_img = small_mobile_img;
            this.pc_img = pc_img;
            this.desc = desc;
            this.content = content;
            this.price = price;
            this.min_price = min_price;
            this.max_price = max_price;
            this.teacher_id = teacher_id;
            this.order_num = order_num;
            this.is_buy = is_buy;
            this.is_collect = is_collect;
            this.is_subscribe = is_subscribe;
            this.buy_mode = buy_mode;
            this.must_buy_services = must_buy_services;
            this.teacher = teacher;
            this.items = items;
            this.evaluates = evaluates;
            this.service_goods_ids = service_goods_ids;
        }

        /**
         * mode and time_mode are separate values, an int and a String, and each is returned
         * exactly as given.
         */
        public int getMode() {
            return mode;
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

        public int getPeriods() {
            return periods;
        }

        public String getTime_mode() {
            return time_mode;
        }

        public String getWeek_days() {
            return week_days;
        }

        public String getSmall_mobile_img() {
            return small_mobile_img;
        }

        /**
         * getTeacher_id gives the teacher's id without going through the TeacherBean, so it stays
         * available even when teacher is null.
         */
        public int getTeacher_id() {
            return teacher_id;
        }

        public int getMust_buy_services() {
            return must_buy_services;
        }

        public CourseDetailBean.DataBean.TeacherBean getTeacher() {
            return teacher;
        }

        /**
         * This returns the list itself, so a caller that iterates it must first handle the null
         * case noted on the field.
         */
        public List<String> getService_goods_ids() {
            return service_goods_ids;
        }

        /**
         * EvaluatesBean stores one evaluation with a nested UserBean. Like ItemsBean, it is filled
         * by its constructor and offers no getters in this class.
         */
        public static class EvaluatesBean {

            private int id;
            private int course_id;
            private int user_id;
            private String content;
            private String created_at;
            private CourseDetailBean.DataBean.EvaluatesBean.UserBean user;

            public EvaluatesBean(int id, int course_id, int user_id, String content, String created_at, CourseDetailBean.DataBean.EvaluatesBean.UserBean user) {
                this.id = id;
                this.course_id = course_id;
                this.user_id = user_id;
                this.content = content;
                this.created_at = created_at;
                this.user = user;
            }

            public static class UserBean {

                private int id;
                private String name;
                private String avatar;

                public UserBean(int id, String name, String avatar) {
                    this.id = id;
                    this.name = name;
                    this.avatar = avatar;
                }
            }
        }

        public static class ItemsBean {

            private int id;
            private int course_id;
            private String title;
            private String desc;

            public ItemsBean(int id, int course_id, String title, String desc) {
                this.id = id;
                this.course_id = course_id;
                this.title = title;
                this.desc = desc;
            }
        }

        /**
         * TeacherBean carries an id, a name and an avatar but exposes only the name.
         */
        public static class TeacherBean {

            private int id;
            private String name;
            private String avatar;

            public TeacherBean(int id, String name, String avatar) {
                this.id = id;
                this.name = name;
                this.avatar = avatar;
            }

            public String getName() {
                return name;
            }
        }
    }
}
