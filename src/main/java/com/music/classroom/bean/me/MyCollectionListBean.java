/*
 * Represents a collected course as a DataBean that joins the collection record's ids with a
 * CourseBean (which holds a TeacherBean) and a SkuBean for the chosen variant. All objects are
 * filled only through their constructors and expose read-only getters. Prices appear both on the
 * course (price, vip_price) and on the sku (price), each as an unparsed string.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's collected courses (course_collects), built by MyCollectionPresenter.
 */
public class MyCollectionListBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private int course_id;
            /**
             * sku_id sits on the record itself and again, as id, inside sku. getSku_id reads this
             * outer copy, so it still answers when sku is null.
             */
            private int sku_id;
            private int user_id;
            private MyCollectionListBean.DataBeanX.DataBean.CourseBean course;
            /**
             * The variant chosen for the collection. getSku returns it as stored, which is null if
             * null was passed.
             */
            private MyCollectionListBean.DataBeanX.DataBean.SkuBean sku;

            public DataBean(int id, int course_id, int sku_id, int user_id, MyCollectionListBean.DataBeanX.DataBean.CourseBean course, MyCollectionListBean.DataBeanX.DataBean.SkuBean sku) {
                this.id = id;
                this.course_id = course_id;
                this.sku_id = sku_id;
                this.user_id = user_id;
                this.course = course;
                this.sku = sku;
            }

            public int getSku_id() {
                return sku_id;
            }

            public MyCollectionListBean.DataBeanX.DataBean.CourseBean getCourse() {
                return course;
            }

            public MyCollectionListBean.DataBeanX.DataBean.SkuBean getSku() {
                return sku;
            }

            public static class CourseBean {
                private int id;
                private int mode;
                private String title;
                private String pc_img;
                private String mobile_img;
                private String small_mobile_img;
                private String start_time;
                private String end_time;
                private int periods;
                private int total_time;
                /**
                 * Both prices are strings. Nothing here compares or chooses between them, so which
                 * one to show is up to the caller.
                 */
                private String price;
                private String vip_price;
                private int teacher_id;
                /**
                 * The course's teacher, stored as given. Check it for null before calling
                 * getTeacher().getName().
                 */
                private MyCollectionListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher;

                /**
                 * Takes fourteen parameters in a fixed order, several of one type. Swapping
                 * pc_img, mobile_img and small_mobile_img, or start_time and end_time, compiles
                 * without error yet stores each value in the wrong field.
                 */
                public CourseBean(int id, int mode, String title, String pc_img, String mobile_img, String small_mobile_img, String start_time, String end_time, int periods, int total_time, String price, String vip_price, int teacher_id, MyCollectionListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher) {
                    this.id = id;
                    this.mode = mode;
                    this.title = title;
                    this.pc_img = pc_img;
                    this.mobile_img = mobile_img;
                    this.small_mobile_img = small_mobile_img;
                    this.start_time = start_time;
                    this.end_time = end_time;
                    this.periods = periods;
                    this.total_time = total_time;
                    this.price = price;
                    this.vip_price = vip_price;
                    this.teacher_id = teacher_id;
                    this.teacher = teacher;
                }

                public String getTitle() {
                    return title;
                }

                public String getSmall_mobile_img() {
                    return small_mobile_img;
                }

                public String getStart_time() {
                    return start_time;
                }

                public int getPeriods() {
                    return periods;
                }

                public MyCollectionListBean.DataBeanX.DataBean.CourseBean.TeacherBean getTeacher() {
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

            /**
             * Holds a variant's id, title and price. getPrice returns the price text unchanged,
             * and it is kept separate from the course's own price fields.
             */
            public static class SkuBean {
                private int id;
                private String title;
                private String price;

                public SkuBean(int id, String title, String price) {
                    this.id = id;
                    this.title = title;
                    this.price = price;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
