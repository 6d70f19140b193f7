package com.music.classroom.bean.music;

/**
 * Header of the error book of one college: the user's avatar and name and the total number of wrong answers.
 */
public class ErrorQuestionHeadBean {

    public static class DataBean {
        private int total;
        private String avatar;
        private String name;

        public DataBean(int total, String avatar, String name) {
            this.total = total;
            this.avatar = avatar;
            this.name = name;
        }

        public int getTotal() {
            return total;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
