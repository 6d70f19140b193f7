/*
 * Builds a tree for one order with DataBean at the root. The root holds a CourseBean with its
 * TeacherBean, a GroupBean with a list of OrdersBean entries, and a list of ServiceOrdersBean
 * entries, each with its own GoodsBean and LearnTeacherBean. Every constructor takes its children
 * as arguments, so the tree must be built from the leaves up, and no class has setters. Lists are
 * stored by reference, not copied, so later changes to a passed list show through the matching
 * getter. Many stored fields have no getter and cannot be read back through these classes.
 */
package com.music.classroom.bean.me;

import java.util.List;

/**
 * An order's full detail with its group buy and service orders (orders/show), built by
 * OrderShowPresenter.
 */
public class OrderShowBean {

    public static class DataBean {
        /**
         * Among DataBean's fields, id, can_learn, title, payment_no and created_at have no getter;
         * the rest are readable.
         */
        private int id;
        private String user_no;
        private boolean can_learn;
        private String order_sn;
        private String payment_method;
        private String title;
        private int type;
        private int sku_id;
        /**
         * amount, balance_amount, total_amount and coupon_amount are all Strings. Comparing or
         * summing them needs parsing first, and this class does not check that, for example,
         * total_amount equals amount plus coupon_amount.
         */
        private String amount;
        private String paid_at;
        private String payment_no;
        private int status;
        private String balance_amount;
        private String total_amount;
        /**
         * Two separate timestamp fields exist. created_at is stored but has no getter, while
         * getCreate_at returns create_at, so code reading the creation time gets only the
         * create_at argument.
         */
        private String created_at;
        private String create_at;
        private String coupon_amount;
        /**
         * group is null when the caller passes none, and getGroup returns it unchecked. Readers
         * must test for null before using the group size or orders.
         */
        private OrderShowBean.DataBean.GroupBean group;
        private OrderShowBean.DataBean.CourseBean course;
        /**
         * The list passed in is kept as is, with no copy and no null-to-empty conversion.
         * getServiceOrders can therefore return null, or a list the caller still mutates.
         */
        private List<OrderShowBean.DataBean.ServiceOrdersBean> serviceOrders;

        /**
         * Assigns all twenty arguments in order with no validation; the nested group, course and
         * serviceOrders must already be built.
         */
        public DataBean(int id, String user_no, boolean can_learn, String order_sn, String payment_method, String title, int type, int sku_id, String amount, String paid_at, String payment_no, int status, String balance_amount, String total_amount, String created_at, String create_at, String coupon_amount, OrderShowBean.DataBean.GroupBean group, OrderShowBean.DataBean.CourseBean course, List<OrderShowBean.DataBean.ServiceOrdersBean> serviceOrders) {
            this.id = id;
            this.user_no = user_no;
            this.can_learn = can_learn;
            this.order_sn = order_sn;
            this.payment_method = payment_method;
            this.title = title;
            this.type = type;
            this.sku_id = sku_id;
            this.amount = amount;
            this.paid_at = paid_at;
            this.payment_no = payment_no;
            this.status = status;
            this.balance_amount = balance_amount;
            this.total_amount = total_amount;
            this.created_at = created_at;
            this.create_at = create_at;
            this.coupon_amount = coupon_amount;
            this.group = group;
            this.course = course;
            this.serviceOrders = serviceOrders;
        }

        public String getUser_no() {
            return user_no;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public int getType() {
            return type;
        }

        public int getSku_id() {
            return sku_id;
        }

        public String getAmount() {
            return amount;
        }

        public String getPaid_at() {
            return paid_at;
        }

        public int getStatus() {
            return status;
        }

        public String getBalance_amount() {
            return balance_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        public OrderShowBean.DataBean.GroupBean getGroup() {
            return group;
        }

        public OrderShowBean.DataBean.CourseBean getCourse() {
            return course;
        }

        public List<OrderShowBean.DataBean.ServiceOrdersBean> getServiceOrders() {
            return serviceOrders;
        }

        /**
         * Course snapshot inside the order. mobile_img, time_mode, week_days, end_time and
         * total_time are stored but unreadable. The readable fields are id, mode, title,
         * small_mobile_img, teacher_id, start_time, periods, must_buy_services and teacher.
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
             * must_buy_services is an int rather than a boolean, and this class returns it raw
             * without mapping its values.
             */
            private int must_buy_services;
            /**
             * teacher and teacher_id are passed separately, so nothing ensures they describe the
             * same teacher. TeacherBean exposes only its name.
             */
            private OrderShowBean.DataBean.CourseBean.TeacherBean teacher;

            public CourseBean(int id, int mode, String title, String mobile_img, String small_mobile_img, int teacher_id, String time_mode, String week_days, String start_time, String end_time, int total_time, int periods, int must_buy_services, OrderShowBean.DataBean.CourseBean.TeacherBean teacher) {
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
                this.must_buy_services = must_buy_services;
                this.teacher = teacher;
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

            public String getSmall_mobile_img() {
                return small_mobile_img;
            }

            public int getTeacher_id() {
                return teacher_id;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getPeriods() {
                return periods;
            }

            public int getMust_buy_services() {
                return must_buy_services;
            }

            public OrderShowBean.DataBean.CourseBean.TeacherBean getTeacher() {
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
         * Group-buy state. group_size and order_count are independent ints, so order_count can
         * differ from the size of orders, and neither is checked against the other. For example, a
         * group of size 3 with order_count 2 may carry an orders list of any length. The id has no
         * getter.
         */
        public static class GroupBean {
            private int id;
            private int status;
            private int group_size;
            private int order_count;
            /**
             * Stored by reference like the other lists; getOrders returns null if null was passed.
             */
            private List<OrderShowBean.DataBean.GroupBean.OrdersBean> orders;

            public GroupBean(int id, int status, int group_size, int order_count, List<OrderShowBean.DataBean.GroupBean.OrdersBean> orders) {
                this.id = id;
                this.status = status;
                this.group_size = group_size;
                this.order_count = order_count;
                this.orders = orders;
            }

            public int getStatus() {
                return status;
            }

            public int getGroup_size() {
                return group_size;
            }

            public int getOrder_count() {
                return order_count;
            }

            public List<OrderShowBean.DataBean.GroupBean.OrdersBean> getOrders() {
                return orders;
            }

            /**
             * One group member entry. Only avatar is readable, while id, group_id and name are
             * stored without getters.
             */
            public static class OrdersBean {
                private int id;
                private int group_id;
                private String name;
                private String avatar;

                public OrdersBean(int id, int group_id, String name, String avatar) {
                    this.id = id;
                    this.group_id = group_id;
                    this.name = name;
                    this.avatar = avatar;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }

        /**
         * Service order attached to the main order. id, status, learn_teacher_id, can_refund,
         * goods_type, college_id, rank_id and both nested beans are readable, while goods_id,
         * course_id and order_id are kept without getters.
         */
        public static class ServiceOrdersBean {
            private int id;
            private int status;
            private int goods_id;
            private int course_id;
            private int order_id;
            private int learn_teacher_id;
            private boolean can_refund;
            private String goods_type;
            private int college_id;
            private int rank_id;
            private OrderShowBean.DataBean.ServiceOrdersBean.GoodsBean goods;
            /**
             * learn_teacher is passed separately from learn_teacher_id, and the two are not
             * cross-checked, so an id may be non-zero while the bean is null.
             */
            private OrderShowBean.DataBean.ServiceOrdersBean.LearnTeacherBean learn_teacher;

            public ServiceOrdersBean(int id, int status, int goods_id, int course_id, int order_id, int learn_teacher_id, boolean can_refund, String goods_type, int college_id, int rank_id, OrderShowBean.DataBean.ServiceOrdersBean.GoodsBean goods, OrderShowBean.DataBean.ServiceOrdersBean.LearnTeacherBean learn_teacher) {
                this.id = id;
                this.status = status;
                this.goods_id = goods_id;
                this.course_id = course_id;
                this.order_id = order_id;
                this.learn_teacher_id = learn_teacher_id;
                this.can_refund = can_refund;
                this.goods_type = goods_type;
                this.college_id = college_id;
                this.rank_id = rank_id;
                this.goods = goods;
                this.learn_teacher = learn_teacher;
            }

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public int getLearn_teacher_id() {
                return learn_teacher_id;
            }

            public boolean isCan_refund() {
                return can_refund;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public int getCollege_id() {
                return college_id;
            }

            public int getRank_id() {
                return rank_id;
            }

            public OrderShowBean.DataBean.ServiceOrdersBean.GoodsBean getGoods() {
                return goods;
            }

            public OrderShowBean.DataBean.ServiceOrdersBean.LearnTeacherBean getLearn_teacher() {
                return learn_teacher;
            }

            /**
             * Goods bought as a service. title, small_mobile_image and mark are readable. image,
             * mobile_image, pc_image, price, services and desc are stored with no getter, so the
             * price in particular cannot be read from this class.
             */
            public static class GoodsBean {
                private int id;
                private String image;
                private String mobile_image;
                private String small_mobile_image;
                private String pc_image;
                private String title;
                private String price;
                private String services;
                private String mark;
                private String desc;

                public GoodsBean(int id, String image, String mobile_image, String small_mobile_image, String pc_image, String title, String price, String services, String mark, String desc) {
                    this.id = id;
                    this.image = image;
                    this.mobile_image = mobile_image;
                    this.small_mobile_image = small_mobile_image;
                    this.pc_image = pc_image;
                    this.title = title;
                    this.price = price;
                    this.services = services;
                    this.mark = mark;
                    this.desc = desc;
                }

                public String getSmall_mobile_image() {
                    return small_mobile_image;
                }

                public String getTitle() {
                    return title;
                }

                public String getMark() {
                    return mark;
                }
            }

            /**
             * Same shape as LearnTeacherBean in MyServiceOrderBean, but a separate type, so values
             * can only move between them by copying field by field. name and qrcode are readable;
             * id is not.
             */
            public static class LearnTeacherBean {
                private int id;
                private String name;
                private String qrcode;

                public LearnTeacherBean(int id, String name, String qrcode) {
                    this.id = id;
                    this.name = name;
                    this.qrcode = qrcode;
                }

                public String getName() {
                    return name;
                }

                public String getQrcode() {
                    return qrcode;
                }
            }
        }
    }
}
