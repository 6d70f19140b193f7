/*
 * Represents each order row as a DataBean with the order's ids, amount, status, type and group
 * flag, plus a CourseBean for the course and its TeacherBean. Every field is set by the
 * constructor. status is the one field with a setter, so a shown row can be changed in place while
 * all other values stay as built.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's orders (orders), built by MyOrderPresenter. setStatus lets MyOrderActivity
 * update a row after a review (5) or a confirmed order (1) without reloading.
 */
public class MyOrderListBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private int sku_id;
            private String order_sn;
            /**
             * amount is text returned unchanged by getAmount. No currency or decimal handling
             * happens here.
             */
            private String amount;
            /**
             * The only mutable field. setStatus overwrites it with any int without checking the
             * value or the current state, so the caller decides which transitions are allowed.
             */
            private int status;
            private int course_id;
            private String created_at;
            /**
             * title is stored on the order and again on CourseBean from separate arguments, so
             * getTitle and getCourse().getTitle() may differ.
             */
            private String title;
            private int type;
            /**
             * Fixed at construction. setStatus does not touch it, so it can disagree with a status
             * set later.
             */
            private boolean group_complete;
            /**
             * The order's course, stored as given. Check it for null before calling
             * getCourse().getTitle().
             */
            private MyOrderListBean.DataBeanX.DataBean.CourseBean course;

            public DataBean(int id, int sku_id, String order_sn, String amount, int status, int course_id, String created_at, String title, int type, boolean group_complete, MyOrderListBean.DataBeanX.DataBean.CourseBean course) {
                this.id = id;
                this.sku_id = sku_id;
                this.order_sn = order_sn;
                this.amount = amount;
                this.status = status;
                this.course_id = course_id;
                this.created_at = created_at;
                this.title = title;
                this.type = type;
                this.group_complete = group_complete;
                this.course = course;
            }

            public int getId() {
                return id;
            }

            public String getAmount() {
                return amount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public boolean isGroup_complete() {
                return group_complete;
            }

            public MyOrderListBean.DataBeanX.DataBean.CourseBean getCourse() {
                return course;
            }

            public static class CourseBean {
                private int id;
                private int mode;
                private String title;
                private String mobile_img;
                private String small_mobile_img;
                private int teacher_id;
                private int periods;
                private MyOrderListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher;

                /**
                 * mobile_img comes before small_mobile_img, and both are strings. Swapping them
                 * compiles silently and makes each getter return the other image.
                 */
                public CourseBean(int id, int mode, String title, String mobile_img, String small_mobile_img, int teacher_id, int periods, MyOrderListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher) {
                    this.id = id;
                    this.mode = mode;
                    this.title = title;
                    this.mobile_img = mobile_img;
                    this.small_mobile_img = small_mobile_img;
                    this.teacher_id = teacher_id;
                    this.periods = periods;
                    this.teacher = teacher;
                }

                public String getTitle() {
                    return title;
                }

                public String getMobile_img() {
                    return mobile_img;
                }

                public String getSmall_mobile_img() {
                    return small_mobile_img;
                }

                public int getPeriods() {
                    return periods;
                }

                public MyOrderListBean.DataBeanX.DataBean.CourseBean.TeacherBean getTeacher() {
                    return teacher;
                }

                public static class TeacherBean {
                    private int id;
                    private String name;

                    public TeacherBean(int id, String name) {
                        this.id = id;
                        this.name = name;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
