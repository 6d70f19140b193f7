package com.music.classroom.bean.main;

/**
 * Course types of the course filter popup, one DataBean each; CourseTypePresenter builds them.
 */
public class CourseTypeBean {

    public static class DataBean {

        private String type;
        private String key;
        /** Whether this item is selected on screen; set by the screen, not the server. */
        private boolean check;

        public DataBean(String type, String key) {
            this.type = type;
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public String getKey() {
            return key;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
