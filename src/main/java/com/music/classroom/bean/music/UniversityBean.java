package com.music.classroom.bean.music;

import java.io.Serializable;

/**
 * The colleges, in server order. A DataBean is handed to CentralMusicFragment in its arguments,
 * so it is Serializable.
 */
public class UniversityBean {

    public static class DataBean implements Serializable {
        private int id;
        /**
         * The college's explanation text.
         */
        private String chief;
        /**
         * Read from "ayc_thumb" for the question bank and from "thumb" for remote tutoring.
         */
        private String ayc_thumb;
        /**
         * The college's display name.
         */
        private String desc;
        /**
         * Not from the server: marks the college picked in a picker, false until the screen sets it.
         */
        private boolean check;

        public DataBean(int id, String chief, String ayc_thumb, String desc) {
            this.id = id;
            this.chief = chief;
            this.ayc_thumb = ayc_thumb;
            this.desc = desc;
        }

        public int getId() {
            return id;
        }

        public String getChief() {
            return chief;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
