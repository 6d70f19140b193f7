package com.music.classroom.bean.music;

/**
 * A question class (a set of training questions) of one rank.
 */
public class QuestionClassBean {

    public static class DataBean {
        private int id;
        private String name;

        public DataBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
