/*
 * Models a page of course skus as nested plain holders. Each DataBean is one sku with its own
 * prices and flags, a CourseBean with a TeacherBean inside, an optional GroupBuySkuBean and a list
 * of OrdersBean buyers. Values come in only through the constructors and there are no setters, so
 * each object keeps what it was built with, while lists are stored by reference. Prices at every
 * level are strings, so any arithmetic or comparison needs parsing by the caller. DataBeanX holds
 * no fields and serves only to nest DataBean.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * Course skus of the course lists, the search and the free-course popup, one DataBean each with its
 * course, teacher, group buy (null when none) and buyers; the course list presenters build them.
 */
public class CoursesBean {

    public static class DataBeanX {

        /**
         * One sku. Its constructor takes fourteen values in a fixed positional order, so adding a
         * field means changing every place that builds one.
         */
        public static class DataBean {

            private int id;
            private int mode;
            private int course_id;
            private int type_id;
            private String title;
            private String price;
            private String market_price;
            private int current_item_num;
            private int is_start;
            private String current_start_time;
            /**
             * is_group_buy and groupBuySkuBean are set independently by the constructor, and
             * nothing here keeps them in step, so code that reads group prices should check the
             * bean for null rather than rely on the flag alone.
             */
            private boolean is_group_buy;
            private CoursesBean.DataBeanX.DataBean.CourseBean course;
            /** JSON key "group_buy_sku"; null when the sku has no group buy. */
            private CoursesBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean;
            /**
             * The buyers list is kept as the reference passed in; a null list stays null.
             */
            private List<CoursesBean.DataBeanX.DataBean.OrdersBean> orders;

            public DataBean(int id, int mode, int course_id, int type_id, String title, String price, String market_price, int current_item_num, int is_start, String current_start_time, boolean is_group_buy, CoursesBean.DataBeanX.DataBean.CourseBean course, CoursesBean.DataBeanX.DataBean.GroupBuySkuBean groupBuySkuBean, List<CoursesBean.DataBeanX.DataBean.OrdersBean> orders) {
                this.id = id;
                this.mode = mode;
                this.course_id = course_id;
                this.type_id = type_id;
                this.title = title;
                this.price = price;
                this.market_price = market_price;
                this.current_item_num = current_item_num;
                this.is_start = is_start;
                this.current_start_time = current_start_time;
                this.is_group_buy = is_group_buy;
                this.course = course;
                this.groupBuySkuBean = groupBuySkuBean;
                this.orders = orders;
            }

            public int getId() {
                return id;
            }

            public int getMode() {
                return mode;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Returns the price as received text; no conversion to a number happens here.
             */
            public String getPrice() {
                return price;
            }

            public boolean isIs_group_buy() {
                return is_group_buy;
            }

            public CoursesBean.DataBeanX.DataBean.CourseBean getCourse() {
                return course;
            }

            public CoursesBean.DataBeanX.DataBean.GroupBuySkuBean getGroupBuySkuBean() {
                return groupBuySkuBean;
            }

            /**
             * Course details attached to the sku. It carries three image strings, but only
             * small_mobile_img has a getter, so list cells can read only that one.
             */
            public static class CourseBean {

                private int id;
                private String title;
                private String start_time;
                private String end_time;
                private String price;
                private String min_price;
                private String max_price;
                private int periods;
                private String pc_img;
                private String mobile_img;
                private int teacher_id;
                private int order_num;
                private String small_mobile_img;
                private CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher;

                public CourseBean(int id, String title, String start_time, String end_time, String price, String min_price, String max_price, int periods, String pc_img, String mobile_img, int teacher_id, int order_num, String small_mobile_img, CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher) {
                    this.id = id;
                    this.title = title;
                    this.start_time = start_time;
                    this.end_time = end_time;
                    this.price = price;
                    this.min_price = min_price;
                    this.max_price = max_price;
                    this.periods = periods;
                    this.pc_img = pc_img;
                    this.mobile_img = mobile_img;
                    this.teacher_id = teacher_id;
                    this.order_num = order_num;
                    this.small_mobile_img = small_mobile_img;
                    this.teacher = teacher;
                }

                public String getTitle() {
                    return title;
                }

                public String getStart_time() {
                    return start_time;
                }

                /**
                 * Returns periods as received; nothing here checks that it is positive.
                 */
                public int getPeriods() {
                    return periods;
                }

                public String getSmall_mobile_img() {
                    return small_mobile_img;
                }

                public CoursesBean.DataBeanX.DataBean.CourseBean.TeacherBean getTeacher() {
                    return teacher;
                }

                /**
                 * Teacher shown with the course. name, avatar and show_desc can be read, while id
                 * stays inside the object.
                 */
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
             * Group buy prices for the sku. single_price and group_price are strings like the sku
             * price, so showing a saving requires parsing both.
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

                public GroupBuySkuBean(int id, int group_id, int course_id, int sku_id, String single_price, String group_price, String total_amount, int order_count) {
                    this.id = id;
                    this.group_id = group_id;
                    this.course_id = course_id;
                    this.sku_id = sku_id;
                    this.single_price = single_price;
                    this.group_price = group_price;
                    this.total_amount = total_amount;
                    this.order_count = order_count;
                }

                public String getSingle_price() {
                    return single_price;
                }

                public String getGroup_price() {
                    return group_price;
                }
            }

            /**
             * One buyer entry as received, tied to the sku by user_id and course_id. Its fields
             * have no getters in this class.
             */
            public static class OrdersBean {

                private int id;
                private int user_id;
                private int course_id;
                private String name;
                private String avatar;

                public OrdersBean(int id, int user_id, int course_id, String name, String avatar) {
                    this.id = id;
                    this.user_id = user_id;
                    this.course_id = course_id;
                    this.name = name;
                    this.avatar = avatar;
                }
            }
        }
    }
}
