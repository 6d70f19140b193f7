/*
 * Nests an order (DataBean), its course (CourseBean) and the course teacher (TeacherBean). They
 * must be built bottom-up, because each constructor takes its inner bean as an argument. None of
 * the three classes declares a getter or setter, so outside code cannot read these values through
 * method calls once an object is built.
 */
package com.music.classroom.bean.me;

/**
 * An order's detail (orders/info), built by OrderDetailPresenter.
 */
public class OrderDetailBean {

    public static class DataBean {
        private int id;
        private String order_sn;
        /**
         * amount is kept as a String, so it must be parsed before any numeric use.
         */
        private String amount;
        private int status;
        private int course_id;
        private String created_at;
        /**
         * The course bean is held by reference. Passing null leaves the order without course data,
         * and nothing here rejects it.
         */
        private OrderDetailBean.DataBean.CourseBean course;

        public DataBean(int id, String order_sn, String amount, int status, int course_id, String created_at, OrderDetailBean.DataBean.CourseBean course) {
            this.id = id;
            this.order_sn = order_sn;
            this.amount = amount;
            this.status = status;
            this.course_id = course_id;
            this.created_at = created_at;
            this.course = course;
        }

        public static class CourseBean {
            private int id;
            private int mode;
            private String title;
            private String mobile_img;
            private int teacher_id;
            private String start_time;
            private String end_time;
            /**
             * total_time and periods are plain ints stored without range checks, so zero or
             * negative values are accepted as given.
             */
            private int total_time;
            private int periods;
            private OrderDetailBean.DataBean.CourseBean.TeacherBean teacher;

            public CourseBean(int id, int mode, String title, String mobile_img, int teacher_id, String start_time, String end_time, int total_time, int periods, OrderDetailBean.DataBean.CourseBean.TeacherBean teacher) {
                this.id = id;
                this.mode = mode;
                this.title = title;
                this.mobile_img = mobile_img;
                this.teacher_id = teacher_id;
                this.start_time = start_time;
                this.end_time = end_time;
                this.total_time = total_time;
                this.periods = periods;
                this.teacher = teacher;
            }

            public static class TeacherBean {
                private int id;
                private String name;

                public TeacherBean(int id, String name) {
                    this.id = id;
                    this.name = name;
                }
            }
        }
    }
}
