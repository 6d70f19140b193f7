package com.music.classroom.bean.main;

/**
 * Course categories of the course filters, one DataBean each; CourseClassesPresenter builds them.
 */
public class CourseClassesBean {

    public static class DataBean {

        private int id;
        private String title;
        private int type_id;
        /** Whether this item is selected on screen; set by the screen, not the server. */
        private boolean check;

        public DataBean(int id, String title, int type_id) {
            this.id = id;
            this.title = title;
            this.type_id = type_id;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType_id() {
            return type_id;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
