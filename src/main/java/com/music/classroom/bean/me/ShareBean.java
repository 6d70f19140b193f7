/*
 * Holds the title, description and thumbnail text of a share in a nested DataBean. The constructor
 * sets them once, and three getters read them back.
 */
package com.music.classroom.bean.me;

/**
 * The text and image of a share (configs/share), built by SharePresenter.
 */
public class ShareBean {

    public static class DataBean {
        private String title;
        private String desc;
        private String thumb;

        public DataBean(String title, String desc, String thumb) {
            this.title = title;
            this.desc = desc;
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
