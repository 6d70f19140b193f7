/*
 * Groups the clock-in reply into one DataBean holding the erweima string and four nested holders.
 * SayingsBean carries the quote, SignDataBean the day counts, UserBean the profile values and
 * ShareBean the share content. Everything is set once through constructors and read through
 * getters. Nothing here checks for null, so a missing part comes back from its getter as null, and
 * callers must check before reading into it.
 */
package com.music.classroom.bean.main;

/**
 * The result of clocking in, shown by ClockInPopSuccess and shared: the saying of the day, the
 * streak, the user, the QR code and the share texts; ClockInPresenter builds its DataBean.
 */
public class GoClockInBean {

    public static class DataBean {

        private String erweima;
        private GoClockInBean.DataBean.SayingsBean sayings;
        private GoClockInBean.DataBean.SignDataBean sign_data;
        private GoClockInBean.DataBean.UserBean user;
        private GoClockInBean.DataBean.ShareBean share;

        public DataBean(String erweima, GoClockInBean.DataBean.SayingsBean sayings, GoClockInBean.DataBean.SignDataBean sign_data, GoClockInBean.DataBean.UserBean user, GoClockInBean.DataBean.ShareBean share) {
            this.erweima = erweima;
            this.sayings = sayings;
            this.sign_data = sign_data;
            this.user = user;
            this.share = share;
        }

        public String getErweima() {
            return erweima;
        }

        public GoClockInBean.DataBean.SayingsBean getSayings() {
            return sayings;
        }

        public GoClockInBean.DataBean.SignDataBean getSign_data() {
            return sign_data;
        }

        public GoClockInBean.DataBean.UserBean getUser() {
            return user;
        }

        public GoClockInBean.DataBean.ShareBean getShare() {
            return share;
        }

        /**
         * Author and content are returned as received. An empty author passes through unchanged,
         * so any attribution line must handle it.
         */
        public static class SayingsBean {

            private String author;
            private String content;

            public SayingsBean(String author, String content) {
                this.author = author;
                this.content = content;
            }

            public String getAuthor() {
                return author;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Share content as four plain strings. url and thumb are kept as text and are not checked
         * as links here.
         */
        public static class ShareBean {

            private String desc;
            private String thumb;
            private String title;
            private String url;

            public ShareBean(String desc, String thumb, String title, String url) {
                this.desc = desc;
                this.thumb = thumb;
                this.title = title;
                this.url = url;
            }

            public String getDesc() {
                return desc;
            }

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Holds two day counts, continue_sign_days and total_sign_days, as ints received from the
         * constructor. Only the total can be read from outside, and nothing here checks how the
         * two relate.
         */
        public static class SignDataBean {

            private int id;
            private String created_at;
            private String updated_at;
            private int user_id;
            private int continue_sign_days;
            private int total_sign_days;

            public SignDataBean(int id, String created_at, String updated_at, int user_id, int continue_sign_days, int total_sign_days) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.user_id = user_id;
                this.continue_sign_days = continue_sign_days;
                this.total_sign_days = total_sign_days;
            }

            public int getTotal_sign_days() {
                return total_sign_days;
            }
        }

        /**
         * age is a plain int with no null case, so an absent value shows up as whatever number the
         * constructor was given.
         */
        public static class UserBean {

            private int age;
            private String avatar;
            /** The user's display name (JSON key "name"). */
            private String nickname;

            public UserBean(int age, String avatar, String nickname) {
                this.age = age;
                this.avatar = avatar;
                this.nickname = nickname;
            }

            public int getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
