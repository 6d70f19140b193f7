package com.music.classroom.bean.music;

/**
 * The ranks (grades) of one college, for its practice grid, its tabs and the rank pickers.
 */
public class SpecialPracticeBean {

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Not from the server: marks the rank picked in a picker, false until the screen sets it.
         */
        private boolean check;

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

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
