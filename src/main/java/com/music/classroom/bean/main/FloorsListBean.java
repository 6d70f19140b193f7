/*
 * Models the home page floors. Each DataBean is one floor holding its category (ClassBean), a
 * sku_ids string and a list of SkusBean entries. Each SkusBean nests a CourseBean with a
 * TeacherBean, an optional GroupBuySkuBean and a list of UserCoursesBean buyers. All values are
 * set once through constructors with no setters, and list references are stored as given. The
 * shapes resemble CoursesBean and HotCourseBean but are distinct types, so data moves between them
 * only by copying field by field. Prices, times and sku_ids are text and are not parsed here.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * The floors of the home page: a category with its course skus; FloorsListPresenter builds one
 * DataBean a floor.
 */
public class FloorsListBean {

    /**
     * The sku_ids string is kept next to the skus list, and the constructor does not check that
     * the two agree, so code that needs the sku objects should read getSkus.
     */
    public static class DataBean {

        private int id;
        private int class_id;
        private String sku_ids;
        /** The floor's category, JSON key "class" (a Java keyword). */
        private FloorsListBean.DataBean.ClassBean classX;
        private List<FloorsListBean.DataBean.SkusBean> skus;

        public DataBean(int id, int class_id, String sku_ids, FloorsListBean.DataBean.ClassBean classX, List<FloorsListBean.DataBean.SkusBean> skus) {
            this.id = id;
            this.class_id = class_id;
            this.sku_ids = sku_ids;
            this.classX = classX;
            this.skus = skus;
        }

        /**
         * class_id is stored apart from classX, so it stays readable even when the category object
         * passed in was null.
         */
        public int getClass_id() {
            return class_id;
        }

        public FloorsListBean.DataBean.ClassBean getClassX() {
            return classX;
        }

        /**
         * Returns the stored list itself, so an empty or null list from the constructor comes back
         * unchanged, and a caller laying out cards must handle both.
         */
        public List<FloorsListBean.DataBean.SkusBean> getSkus() {
            return skus;
        }

        /**
         * Category shown as the floor header. Only title can be read; id and img stay inside the
         * object.
         */
        public static class ClassBean {

            private int id;
            private String title;
            private String img;

            public ClassBean(int id, String title, String img) {
                this.id = id;
                this.title = title;
                this.img = img;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * One sku card on a floor. Unlike the sku in CoursesBean, it has order_count instead of
         * current_item_num, lacks is_start and current_start_time, and lists buyers under
         * user_courses. Its constructor also puts title before course_id, so copying arguments
         * between the two must not keep positions.
         */
        public static class SkusBean {

            private int id;
            private int mode;
            private String title;
            private int course_id;
            private String price;
            private String market_price;
            private int order_count;
            private int type_id;
            /**
             * The flag and group_buy_sku arrive as separate arguments with no check tying them, so
             * check group_buy_sku for null before reading its prices.
             */
            private boolean is_group_buy;
            private FloorsListBean.DataBean.SkusBean.CourseBean course;
            /** Null when the sku has no group buy. */
            private FloorsListBean.DataBean.SkusBean.GroupBuySkuBean group_buy_sku;
            private List<FloorsListBean.DataBean.SkusBean.UserCoursesBean> user_courses;

            public SkusBean(int id, int mode, String title, int course_id, String price, String market_price, int order_count, int type_id, boolean is_group_buy, FloorsListBean.DataBean.SkusBean.CourseBean course, FloorsListBean.DataBean.SkusBean.GroupBuySkuBean group_buy_sku, List<FloorsListBean.DataBean.SkusBean.UserCoursesBean> user_courses) {
                this.id = id;
                this.mode = mode;
                this.title = title;
                this.course_id = course_id;
                this.price = price;
                this.market_price = market_price;
                this.order_count = order_count;
                this.type_id = type_id;
                this.is_group_buy = is_group_buy;
                this.course = course;
                this.group_buy_sku = group_buy_sku;
                this.user_courses = user_courses;
            }

            public int getId() {
                return id;
            }

            public int getMode() {
                return mode;
            }

            public String getPrice() {
                return price;
            }

            public boolean isIs_group_buy() {
                return is_group_buy;
            }

            public FloorsListBean.DataBean.SkusBean.CourseBean getCourse() {
                return course;
            }

            public FloorsListBean.DataBean.SkusBean.GroupBuySkuBean getGroup_buy_sku() {
                return group_buy_sku;
            }

            /**
             * Course details for the card. Unlike the CoursesBean course, it has type_id and lacks
             * the price range, end_time, pc_img and order_num.
             */
            public static class CourseBean {

                private int id;
                private String title;
                private int periods;
                private String mobile_img;
                private String small_mobile_img;
                private String start_time;
                private int teacher_id;
                private int type_id;
                private FloorsListBean.DataBean.SkusBean.CourseBean.TeacherBean teacher;

                public CourseBean(int id, String title, int periods, String mobile_img, String small_mobile_img, String start_time, int teacher_id, int type_id, FloorsListBean.DataBean.SkusBean.CourseBean.TeacherBean teacher) {
                    this.id = id;
                    this.title = title;
                    this.periods = periods;
                    this.mobile_img = mobile_img;
                    this.small_mobile_img = small_mobile_img;
                    this.start_time = start_time;
                    this.teacher_id = teacher_id;
                    this.type_id = type_id;
                    this.teacher = teacher;
                }

                public String getTitle() {
                    return title;
                }

                public int getPeriods() {
                    return periods;
                }

                public String getSmall_mobile_img() {
                    return small_mobile_img;
                }

                /**
                 * start_time is returned as received text; no date parsing happens here.
                 */
                public String getStart_time() {
                    return start_time;
                }

                public FloorsListBean.DataBean.SkusBean.CourseBean.TeacherBean getTeacher() {
                    return teacher;
                }

                public static class TeacherBean {

                    private int id;
                    private String name;
                    private String avatar;
                    private String show_desc;

                    public TeacherBean(int id, String name, String avatar, String show_desc) {
                        this.id = id;
                        this.name = name;
                        this.avatar = avatar;
                        this.show_desc = show_desc;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getAvatar() {
                        return avatar;
                    }

                    public String getShow_desc() {
                        return show_desc;
                    }
                }
            }

            /**
             * Adds created_at and updated_at to the group buy fields found in the other sku beans.
             * Only the two prices can be read from outside.
             */
            public static class GroupBuySkuBean {

                private int id;
                private int group_id;
                private int course_id;
                private int sku_id;
                private String single_price;
                private String group_price;
                private String total_amount;
                private int order_count;
                private String created_at;
                private String updated_at;

                public GroupBuySkuBean(int id, int group_id, int course_id, int sku_id, String single_price, String group_price, String total_amount, int order_count, String created_at, String updated_at) {
                    this.id = id;
                    this.group_id = group_id;
                    this.course_id = course_id;
                    this.sku_id = sku_id;
                    this.single_price = single_price;
                    this.group_price = group_price;
                    this.total_amount = total_amount;
                    this.order_count = order_count;
                    this.created_at = created_at;
                    this.updated_at = updated_at;
                }

                public String getSingle_price() {
                    return single_price;
                }

                public String getGroup_price() {
                    return group_price;
                }
            }

            /**
             * One buyer of the sku, linked by sku_id rather than course_id as in
             * CoursesBean.OrdersBean. No getters are defined for it.
             */
            public static class UserCoursesBean {

                private int id;
                private int sku_id;
                private int user_id;
                private String name;
                private String avatar;

                public UserCoursesBean(int id, int sku_id, int user_id, String name, String avatar) {
                    this.id = id;
                    this.sku_id = sku_id;
                    this.user_id = user_id;
                    this.name = name;
                    this.avatar = avatar;
                }
            }
        }
    }
}
