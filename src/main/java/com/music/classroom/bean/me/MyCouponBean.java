/*
 * Keeps each coupon as a DataBean whose fields come from the constructor and never change, except
 * isCheck, which only setCheck writes. The coupon ids, amounts, validity times and status are
 * plain values, with money and at_least held as strings.
 */
package com.music.classroom.bean.me;

/**
 * The user's coupons (user_coupons), built by MyCouponPresenter. isCheck is the selection state of
 * the coupon picker, not part of the JSON.
 */
public class MyCouponBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private int coupon_id;
            private int user_id;
            private int order_id;
            private String title;
            private String desc;
            /**
             * money and at_least are text as received, so comparing any total against at_least
             * requires the caller to parse them first.
             */
            private String money;
            private String at_least;
            private String start_time;
            private String end_time;
            private String used_time;
            private int status;
            private String created_at;
            private String updated_at;
            /**
             * Not a constructor parameter, so every new DataBean starts at Java's default false.
             * Only setCheck changes it, and nothing here clears other rows, so if only one coupon
             * may be chosen the caller has to keep that rule.
             */
            private boolean isCheck;

            public DataBean(int id, int coupon_id, int user_id, int order_id, String title, String desc, String money, String at_least, String start_time, String end_time, String used_time, int status, String created_at, String updated_at) {
                this.id = id;
                this.coupon_id = coupon_id;
                this.user_id = user_id;
                this.order_id = order_id;
                this.title = title;
                this.desc = desc;
                this.money = money;
                this.at_least = at_least;
                this.start_time = start_time;
                this.end_time = end_time;
                this.used_time = used_time;
                this.status = status;
                this.created_at = created_at;
                this.updated_at = updated_at;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getMoney() {
                return money;
            }

            public String getEnd_time() {
                return end_time;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }
        }
    }
}
