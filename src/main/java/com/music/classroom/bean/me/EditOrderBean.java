/*
 * Carries one order together with its coupon and course as nested objects filled only through
 * constructors. DataBean holds the order's own ids, prices and schedule fields, and it holds one
 * CouponBean and one CourseBean, which holds a TeacherBean. None of these types has a setter, so a
 * caller that needs a changed order must build a new DataBean. Prices and times stay as the
 * strings passed in, and nothing here converts or checks them.
 */
package com.music.classroom.bean.me;

import java.util.List;

/**
 * An unpaid order shown for editing before payment (orders/info), built by EditOrderDetailPresenter.
 */
public class EditOrderBean {

    public static class DataBean {
        private int id;
        private String title;
        private int user_id;
        private String name;
        private String avatar;
        private int course_id;
        private int sku_id;
        private int time_id;
        private int type;
        private String order_sn;
        /**
         * Money values are kept as text exactly as received. A caller doing arithmetic has to
         * parse them, and a non-numeric string would make that parse fail.
         */
        private String amount;
        private String course_price;
        private String service_price;
        private String paid_at;
        private String payment_method;
        private String payment_no;
        private int status;
        private String from;
        private String created_at;
        private String updated_at;
        private String extra_service;
        private int week_day;
        private int schedule_id;
        private int must_buy_services;
        private EditOrderBean.DataBean.CouponBean coupon;
        private EditOrderBean.DataBean.CourseBean course;
        /**
         * Ids of service goods held as Integers, while CourseBean.service_goods_ids holds Strings.
         * Comparing the two needs a conversion, since Integer 3 never equals the String "3".
         */
        private List<Integer> service_goods_ids;

        /**
         * Stores all 27 arguments field for field, so the parameter order must be matched exactly.
         * Neighbours such as sku_id, time_id and type are all int, so swapping two compiles
         * without error but puts the values in the wrong fields.
         */
        public DataBean(int id, String title, int user_id, String name, String avatar, int course_id, int sku_id, int time_id, int type, String order_sn, String amount, String course_price, String service_price, String paid_at, String payment_method, String payment_no, int status, String from, String created_at, String updated_at, String extra_service, int week_day, int schedule_id, int must_buy_services, EditOrderBean.DataBean.CouponBean coupon, EditOrderBean.DataBean.CourseBean course, List<Integer> service_goods_ids) {
            this.id = id;
            this.title = title;
            this.user_id = user_id;
            this.name = name;
            this.avatar = avatar;
            this.course_id = course_id;
            this.sku_id = sku_id;
            this.time_id = time_id;
            this.type = type;
            this.order_sn = order_sn;
            this.amount = amount;
            this.course_price = course_price;
            this.service_price = service_price;
            this.paid_at = paid_at;
            this.payment_method = payment_method;
            this.payment_no = payment_no;
            this.status = status;
            this.from = from;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.extra_service = extra_service;
            this.week_day = week_day;
            this.schedule_id = schedule_id;
            this.must_buy_services = must_buy_services;
            this.coupon = coupon;
            this.course = course;
            this.service_goods_ids = service_goods_ids;
        }

        public int getId() {
            return id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public int getSku_id() {
            return sku_id;
        }

        public int getTime_id() {
            return time_id;
        }

        public int getType() {
            return type;
        }

        public String getCourse_price() {
            return course_price;
        }

        public int getWeek_day() {
            return week_day;
        }

        public int getSchedule_id() {
            return schedule_id;
        }

        public int getMust_buy_services() {
            return must_buy_services;
        }

        /**
         * Null when the order has no coupon.
         */
        public EditOrderBean.DataBean.CouponBean getCouponBean() {
            return coupon;
        }

        public EditOrderBean.DataBean.CourseBean getCourse() {
            return course;
        }

        /**
         * Returns the same list object the constructor received, so any change a caller makes to
         * it is seen by every other holder of this DataBean.
         */
        public List<Integer> getService_goods_ids() {
            return service_goods_ids;
        }

        /**
         * The coupon attached to the order. getMoney returns its money string unparsed, so any
         * discount arithmetic belongs to the caller.
         */
        public static class CouponBean {
            private int id;
            private String title;
            private String money;

            public CouponBean(int id, String title, String money) {
                this.id = id;
                this.title = title;
                this.money = money;
            }

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }
        }

        /**
         * Course details embedded in the order. week_days, start_time and end_time are strings
         * kept as given; nothing here parses them into dates or day lists.
         */
        public static class CourseBean {
            private int id;
            private int mode;
            private String title;
            private String mobile_img;
            private String small_mobile_img;
            private int teacher_id;
            private String time_mode;
            private String week_days;
            private String start_time;
            private String end_time;
            private int total_time;
            private int periods;
            /**
             * The course's teacher, stored as given, so getTeacher returns null if the constructor
             * got null.
             */
            private EditOrderBean.DataBean.CourseBean.TeacherBean teacher;
            /**
             * String ids, unlike the Integer list on the enclosing DataBean. getService_goods_ids
             * hands back this very list, not a copy.
             */
            private List<String> service_goods_ids;

            public CourseBean(int id, int mode, String title, String mobile_img, String small_mobile_img, int teacher_id, String time_mode, String week_days, String start_time, String end_time, int total_time, int periods, EditOrderBean.DataBean.CourseBean.TeacherBean teacher, List<String> service_goods_ids) {
                this.id = id;
                this.mode = mode;
                this.title = title;
                this.mobile_img = mobile_img;
                this.small_mobile_img = small_mobile_img;
                this.teacher_id = teacher_id;
                this.time_mode = time_mode;
                this.week_days = week_days;
                this.start_time = start_time;
                this.end_time = end_time;
                this.total_time = total_time;
                this.periods = periods;
                this.teacher = teacher;
                this.service_goods_ids = service_goods_ids;
            }

            public int getMode() {
                return mode;
            }

            public String getTitle() {
                return title;
            }

            public String getSmall_mobile_img() {
                return small_mobile_img;
            }

            public int getTeacher_id() {
                return teacher_id;
            }

            public String getTime_mode() {
                return time_mode;
            }

            public String getWeek_days() {
                return week_days;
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

            public EditOrderBean.DataBean.CourseBean.TeacherBean getTeacher() {
                return teacher;
            }

            public List<String> getService_goods_ids() {
                return service_goods_ids;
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
