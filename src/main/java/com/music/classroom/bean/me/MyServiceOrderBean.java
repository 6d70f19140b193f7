/*
 * Models one service order as DataBeanX.DataBean, with the purchased goods in GoodsBean and the
 * assigned teacher in LearnTeacherBean, and DataBeanX holds no fields of its own. Data flows one
 * way: a builder passes every value, nested beans included, to the constructors, and readers get
 * them back through getters, since no setters exist. Only some fields have getters, so certain
 * stored values cannot be read back.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's service orders (service_orders), built by MyServiceOrderPresenter.
 */
public class MyServiceOrderBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private int goods_id;
            private int college_id;
            private int rank_id;
            private String order_sn;
            /**
             * The amount is kept as a String rather than a number, so any sum or comparison must
             * parse it first, and a malformed value only fails at that point.
             */
            private String amount;
            /**
             * status is an int code whose meaning is not defined in this class; getStatus returns
             * it untouched.
             */
            private int status;
            private String created_at;
            private String paid_at;
            private String payment_no;
            private int learn_teacher_id;
            private String user_no;
            private String college_name;
            private String rank_name;
            /**
             * can_refund is stored, but unlike ServiceOrdersBean in OrderShowBean, this class
             * offers no getter for it.
             */
            private boolean can_refund;
            private String goods_type;
            private MyServiceOrderBean.DataBeanX.DataBean.GoodsBean goods;
            private MyServiceOrderBean.DataBeanX.DataBean.LearnTeacherBean learn_teacher;

            /**
             * Assigns all eighteen arguments in parameter order with no validation, so null nested
             * beans or strings pass straight through to the getters.
             */
            public DataBean(int id, int goods_id, int college_id, int rank_id, String order_sn, String amount, int status, String created_at, String paid_at, String payment_no, int learn_teacher_id, String user_no, String college_name, String rank_name, boolean can_refund, String goods_type, MyServiceOrderBean.DataBeanX.DataBean.GoodsBean goods, MyServiceOrderBean.DataBeanX.DataBean.LearnTeacherBean learn_teacher) {
                this.id = id;
                this.goods_id = goods_id;
                this.college_id = college_id;
                this.rank_id = rank_id;
                this.order_sn = order_sn;
                this.amount = amount;
                this.status = status;
                this.created_at = created_at;
                this.paid_at = paid_at;
                this.payment_no = payment_no;
                this.learn_teacher_id = learn_teacher_id;
                this.user_no = user_no;
                this.college_name = college_name;
                this.rank_name = rank_name;
                this.can_refund = can_refund;
                this.goods_type = goods_type;
                this.goods = goods;
                this.learn_teacher = learn_teacher;
            }

            public int getId() {
                return id;
            }

            public int getCollege_id() {
                return college_id;
            }

            public int getRank_id() {
                return rank_id;
            }

            public String getAmount() {
                return amount;
            }

            public int getStatus() {
                return status;
            }

            /**
             * learn_teacher_id is stored separately from the learn_teacher bean. Nothing here
             * keeps the two consistent, so a caller can see an id alongside a null learn_teacher.
             */
            public int getLearn_teacher_id() {
                return learn_teacher_id;
            }

            public String getUser_no() {
                return user_no;
            }

            public String getCollege_name() {
                return college_name;
            }

            public String getRank_name() {
                return rank_name;
            }

            public String getGoods_type() {
                return goods_type;
            }

            public MyServiceOrderBean.DataBeanX.DataBean.GoodsBean getGoods() {
                return goods;
            }

            public MyServiceOrderBean.DataBeanX.DataBean.LearnTeacherBean getLearn_teacher() {
                return learn_teacher;
            }

            /**
             * Carries the goods shown on the order. Only title and small_mobile_image are
             * readable, while image, mobile_image and services are kept but have no getter.
             */
            public static class GoodsBean {
                private int id;
                private String title;
                private String image;
                private String mobile_image;
                private String small_mobile_image;
                private String services;

                public GoodsBean(int id, String title, String image, String mobile_image, String small_mobile_image, String services) {
                    this.id = id;
                    this.title = title;
                    this.image = image;
                    this.mobile_image = mobile_image;
                    this.small_mobile_image = small_mobile_image;
                    this.services = services;
                }

                public String getTitle() {
                    return title;
                }

                public String getSmall_mobile_image() {
                    return small_mobile_image;
                }
            }

            /**
             * Holds the teacher's name and qrcode for reading; its id is stored but not exposed.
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
