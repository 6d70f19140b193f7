/*
 * Describes each bought course as a DataBean holding the purchase record's own fields plus a
 * CourseBean with the course details and its TeacherBean. Objects are filled by constructors only
 * and expose getters but no setters. Some values are stored at both levels from separate
 * arguments, such as mode and start_time on the record and on the course, so the two copies can
 * differ.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's bought courses (user_courses), built by MyCoursePresenter.
 */
public class MyCourseListBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private int user_id;
            private int course_id;
            /**
             * mode is also a field of CourseBean, set from a separate argument. getMode reads only
             * this record-level copy.
             */
            private int mode;
            /**
             * expired_at is a string returned unchanged. Any date check on it is the caller's
             * work.
             */
            private String expired_at;
            private String created_at;
            private String updated_at;
            private String amount;
            private int sku_id;
            private String sku_name;
            /**
             * Read through isCan_upgrade and fixed once the object is constructed.
             */
            private boolean can_upgrade;
            /**
             * getStart_time here and getCourse().getStart_time() come from separate constructor
             * arguments, so they may hold different strings for the same course.
             */
            private String start_time;
            private MyCourseListBean.DataBeanX.DataBean.CourseBean course;

            public DataBean(int id, int user_id, int course_id, int mode, String expired_at, String created_at, String updated_at, String amount, int sku_id, String sku_name, boolean can_upgrade, String start_time, MyCourseListBean.DataBeanX.DataBean.CourseBean course) {
                this.id = id;
                this.user_id = user_id;
                this.course_id = course_id;
                this.mode = mode;
                this.expired_at = expired_at;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.amount = amount;
                this.sku_id = sku_id;
                this.sku_name = sku_name;
                this.can_upgrade = can_upgrade;
                this.start_time = start_time;
                this.course = course;
            }

            public int getCourse_id() {
                return course_id;
            }

            public int getMode() {
                return mode;
            }

            public String getExpired_at() {
                return expired_at;
            }

            public int getSku_id() {
                return sku_id;
            }

            public boolean isCan_upgrade() {
                return can_upgrade;
            }

            public String getStart_time() {
                return start_time;
            }

            public MyCourseListBean.DataBeanX.DataBean.CourseBean getCourse() {
                return course;
            }

            public static class CourseBean {
                private int id;
                private int mode;
                private String title;
                private String start_time;
                private String end_time;
                private String price;
                private String vip_price;
                private int periods;
                private int total_time;
                private String mobile_img;
                private String small_mobile_img;
                private String pc_img;
                /**
                 * teacher_id is kept apart from teacher, so getTeacher_id still returns a value
                 * when teacher is null.
                 */
                private int teacher_id;
                private MyCourseListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher;

                /**
                 * The parameter order differs from the similar CourseBean in MyCollectionListBean:
                 * here start_time, end_time and the prices come before periods and the images.
                 * Code moved between the two must reorder its arguments.
                 */
                public CourseBean(int id, int mode, String title, String start_time, String end_time, String price, String vip_price, int periods, int total_time, String mobile_img, String small_mobile_img, String pc_img, int teacher_id, MyCourseListBean.DataBeanX.DataBean.CourseBean.TeacherBean teacher) {
                    this.id = id;
                    this.mode = mode;
                    this.title = title;
                    this.start_time = start_time;
                    this.end_time = end_time;
                    this.price = price;
                    this.vip_price = vip_price;
                    this.periods = periods;
                    this.total_time = total_time;
                    this.mobile_img = mobile_img;
                    this.small_mobile_img = small_mobile_img;
                    this.pc_img = pc_img;
                    this.teacher_id = teacher_id;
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

                public int getTeacher_id() {
                    return teacher_id;
                }

                public MyCourseListBean.DataBeanX.DataBean.CourseBean.TeacherBean getTeacher() {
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
