/*
 * Holds the signed-in user's profile fields and counters in a nested DataBean. It is filled once
 * by a fourteen-argument constructor and read through getters. There are no setters, so refreshed
 * profile data means building a new DataBean.
 */
package com.music.classroom.bean.me;

/**
 * The signed-in user's profile and counters (users/info), built by UserInfoPresenter.
 */
public class UserInfoBean {

    public static class DataBean {
        private int id;
        private String name;
        private String avatar;
        private String phone;
        /**
         * sex is an int code; this class does not define what each value means.
         */
        private int sex;
        private String birth;
        private String address;
        private int subscribe_count;
        private int points;
        private int collect_count;
        /**
         * balance is a String, unlike the int counters around it, so it must be parsed before any
         * arithmetic.
         */
        private String balance;
        /**
         * is_teacher is an int while is_fenxiao and is_bind_wechat are booleans, so getIs_teacher
         * is tested against a number rather than used as a flag.
         */
        private int is_teacher;
        private boolean is_fenxiao;
        private boolean is_bind_wechat;

        /**
         * subscribe_count, points and collect_count are adjacent ints, and is_fenxiao and
         * is_bind_wechat are adjacent booleans, so swapping them compiles silently; keep the
         * declared order.
         */
        public DataBean(int id, String name, String avatar, String phone, int sex, String birth, String address, int subscribe_count, int points, int collect_count, String balance, int is_teacher, boolean is_fenxiao, boolean is_bind_wechat) {
            this.id = id;
            this.name = name;
            this.avatar = avatar;
            this.phone = phone;
            this.sex = sex;
            this.birth = birth;
            this.address = address;
            this.subscribe_count = subscribe_count;
            this.points = points;
            this.collect_count = collect_count;
            this.balance = balance;
            this.is_teacher = is_teacher;
            this.is_fenxiao = is_fenxiao;
            this.is_bind_wechat = is_bind_wechat;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public String getBirth() {
            return birth;
        }

        public int getSubscribe_count() {
            return subscribe_count;
        }

        public int getPoints() {
            return points;
        }

        public int getCollect_count() {
            return collect_count;
        }

        public String getBalance() {
            return balance;
        }

        public int getIs_teacher() {
            return is_teacher;
        }

        public boolean isIs_fenxiao() {
            return is_fenxiao;
        }

        public boolean isIs_bind_wechat() {
            return is_bind_wechat;
        }
    }
}
