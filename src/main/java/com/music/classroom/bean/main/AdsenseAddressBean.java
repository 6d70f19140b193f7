/*
 * Holds one advert slot: an image and a title to show, and a type and a params string kept as raw
 * text for the caller to interpret. Every field is set by the constructor and read back unchanged
 * through its getter.
 */
package com.music.classroom.bean.main;

public class AdsenseAddressBean {

    public static class DataBean {
        private int id;
        private String type;
        private String params;
        private String title;
        private String img;

        public DataBean(int id, String type, String params, String title, String img) {
            this.id = id;
            this.type = type;
            this.params = params;
            this.title = title;
            this.img = img;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getParams() {
            return params;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
