/*
 * Holds a single coupon as an immutable DataBean of seventeen constructor-set fields. Six of them
 * have getters: id, title, desc, money, start_time and end_time.
 */
package com.music.classroom.bean.agent;

/**
 * A coupon offered through a distributor code, as the code-coupon screen shows it;
 * CouponDetailPresenter builds its DataBean.
 */
public class CouponDetailBean {

    public static class DataBean {

        private int id;
        private String type;
        private String title;
        private String desc;
        private String thumb;
        /**
         * money and at_least stay strings and are not compared here, so relating an amount to
         * at_least needs both values parsed by the caller first.
         */
        private String money;
        private String at_least;
        private int limit_set;
        private int limit_course;
        private int limit_time;
        /**
         * start_time and end_time are stored and returned unparsed; nothing here checks that the
         * start comes before the end or that either is non-null.
         */
        private String start_time;
        private String end_time;
        private int status;
        private int received_count;
        private int used_count;
        private String created_at;
        private String updated_at;

        /**
         * The three limit_ ints and the counters received_count and used_count sit next to each
         * other, so misordering them still compiles; follow this parameter list exactly.
         */
        public DataBean(int id, String type, String title, String desc, String thumb, String money, String at_least, int limit_set, int limit_course, int limit_time, String start_time, String end_time, int status, int received_count, int used_count, String created_at, String updated_at) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.desc = desc;
            this.thumb = thumb;
            this.money = money;
            this.at_least = at_least;
            this.limit_set = limit_set;
            this.limit_course = limit_course;
            this.limit_time = limit_time;
            this.start_time = start_time;
            this.end_time = end_time;
            this.status = status;
            this.received_count = received_count;
            this.used_count = used_count;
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

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
