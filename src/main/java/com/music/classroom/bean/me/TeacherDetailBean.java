/*
 * Holds one teacher's name, avatar, major and a subscription flag in a nested DataBean, whose
 * constructor assigns all five values without checks. The flag is read through isIs_subscribe, and
 * because there are no setters, a new DataBean must be built for the flag to change.
 */
package com.music.classroom.bean.me;

/**
 * A teacher's profile (teachers/info), built by TeacherDetailPresenter.
 */
public class TeacherDetailBean {

    public static class DataBean {
        private int id;
        private String name;
        private String avatar;
        private String major;
        private boolean is_subscribe;

        public DataBean(int id, String name, String avatar, String major, boolean is_subscribe) {
            this.id = id;
            this.name = name;
            this.avatar = avatar;
            this.major = major;
            this.is_subscribe = is_subscribe;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMajor() {
            return major;
        }

        public boolean isIs_subscribe() {
            return is_subscribe;
        }
    }
}
