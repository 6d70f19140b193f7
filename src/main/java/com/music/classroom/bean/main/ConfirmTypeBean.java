package com.music.classroom.bean.main;

/**
 * The purchase options of a course, shown as chips; ConfirmTypePresenter builds one DataBean an
 * option.
 */
public class ConfirmTypeBean {

    public static class DataBean {

        private int id;
        private int course_id;
        private int mode;
        private String title;
        private String price;
        private String desc;
        private String services;
        private int is_recommend;
        /** Whether the chip shows as selected; not from the server, and no screen sets it yet. */
        private boolean check;

        public DataBean(int id, int course_id, int mode, String title, String price, String desc, String services, int is_recommend) {
            this.id = id;
            this.course_id = course_id;
            this.mode = mode;
            this.title = title;
            this.price = price;
            this.desc = desc;
            this.services = services;
            this.is_recommend = is_recommend;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_recommend() {
            return is_recommend;
        }

        public boolean isCheck() {
            return check;
        }
    }
}
