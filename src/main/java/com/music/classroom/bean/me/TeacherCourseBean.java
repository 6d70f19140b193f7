/*
 * Models one page of a teacher's course skus as nested types, where DataBeanX has no fields and
 * only scopes DataBean, the row for one sku. Each DataBean links the sku to three things: its
 * CourseBean, which holds the course's TeacherBean; a GroupBuySkuBean price record; and a list of
 * OrdersBean entries. All of them are filled only by constructors that assign their arguments, and
 * none has setters. A screen reads a row through the getters, from DataBean down to TeacherBean.
 */
package com.music.classroom.bean.me;

import java.util.List;

/**
 * One page of a teacher's course skus (teachers/skus), built by TeacherCoursePresenter.
 */
public class TeacherCourseBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            /**
             * course_id is kept apart from course.id, and mode apart from course.mode. Nothing
             * here checks that these pairs agree, so a reader gets whichever value was passed to
             * each.
             */
            private int course_id;
            private int mode;
            private String title;
            /**
             * price and market_price are Strings, so comparing them or showing a difference needs
             * parsing first, which throws NumberFormatException on non-numeric text.
             */
            private String price;
            private String market_price;
            private int order_count;
            private int type_id;
            /**
             * The constructor does not tie is_group_buy to group_buy_sku, so the flag and the
             * object are set independently. getGroup_buy_sku returns whatever was passed, null
             * included.
             */
            private boolean is_group_buy;
            private TeacherCourseBean.DataBeanX.DataBean.CourseBean course;
            private TeacherCourseBean.DataBeanX.DataBean.GroupBuySkuBean group_buy_sku;
            /**
             * orders is kept as the list reference passed in, so changes made to that list
             * elsewhere show here too.
             */
            private List<TeacherCourseBean.DataBeanX.DataBean.OrdersBean> orders;

            /**
             * Twelve arguments with adjacent ints (id, course_id, mode) and adjacent Strings
             * (title, price, market_price), so a swap of same-typed values compiles without
             * warning; keep the declared order.
             */
            public DataBean(int id, int course_id, int mode, String title, String price, String market_price, int order_count, int type_id, boolean is_group_buy, TeacherCourseBean.DataBeanX.DataBean.CourseBean course, TeacherCourseBean.DataBeanX.DataBean.GroupBuySkuBean group_buy_sku, List<TeacherCourseBean.DataBeanX.DataBean.OrdersBean> orders) {
                this.id = id;
                this.course_id = course_id;
                this.mode = mode;
                this.title = title;
                this.price = price;
                this.market_price = market_price;
                this.order_count = order_count;
                this.type_id = type_id;
                this.is_group_buy = is_group_buy;
                this.course = course;
                this.group_buy_sku = group_buy_sku;
                this.orders = orders;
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

            /**
             * The name follows the JavaBean rule of putting "is" before a boolean field's
             * capitalised name, and this field's name already starts with is_.
             */
            public boolean isIs_group_buy() {
                return is_group_buy;
            }

            public TeacherCourseBean.DataBeanX.DataBean.CourseBean getCourse() {
                return course;
            }

            public TeacherCourseBean.DataBeanX.DataBean.GroupBuySkuBean getGroup_buy_sku() {
                return group_buy_sku;
            }

            public static class CourseBean {
                private int id;
                private int mode;
                private String title;
                /**
                 * start_time and end_time are plain Strings. getStart_time returns the text
                 * unparsed, so any date arithmetic needs the caller to parse it in whatever format
                 * it arrives.
                 */
                private String start_time;
                private String end_time;
                private int periods;
                private String mobile_img;
                private String small_mobile_img;
                private int teacher_id;
                private int order_num;
                /**
                 * The teacher hangs off the course rather than the sku, so a row reaches it as
                 * getCourse().getTeacher(). Either step may return null if null was passed in.
                 */
                private TeacherCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher;

                public CourseBean(int id, int mode, String title, String start_time, String end_time, int periods, String mobile_img, String small_mobile_img, int teacher_id, int order_num, TeacherCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher) {
                    this.id = id;
                    this.mode = mode;
                    this.title = title;
                    this.start_time = start_time;
                    this.end_time = end_time;
                    this.periods = periods;
                    this.mobile_img = mobile_img;
                    this.small_mobile_img = small_mobile_img;
                    this.teacher_id = teacher_id;
                    this.order_num = order_num;
                    this.teacher = teacher;
                }

                public String getTitle() {
                    return title;
                }

                public String getStart_time() {
                    return start_time;
                }

                public int getPeriods() {
                    return periods;
                }

                public String getSmall_mobile_img() {
                    return small_mobile_img;
                }

                public TeacherCourseBean.DataBeanX.DataBean.CourseBean.TeacherBean getTeacher() {
                    return teacher;
                }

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

                    public String getAvatar() {
                        return avatar;
                    }
                }
            }

            public static class GroupBuySkuBean {
                private int id;
                private int group_id;
                private int course_id;
                private int sku_id;
                /**
                 * single_price, group_price and total_amount are Strings, so a price difference
                 * can only be computed after parsing both prices.
                 */
                private String single_price;
                private String group_price;
                private String total_amount;
                private int order_count;
                private String created_at;
                private String updated_at;

                /**
                 * The ints id, group_id, course_id and sku_id are adjacent, so a swap among them
                 * compiles silently. Nothing checks sku_id against the id of the owning DataBean.
                 */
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

            public static class OrdersBean {
                private int id;
                private int user_id;
                private String name;
                private String avatar;

                public OrdersBean(int id, int user_id, String name, String avatar) {
                    this.id = id;
                    this.user_id = user_id;
                    this.name = name;
                    this.avatar = avatar;
                }
            }
        }
    }
}
