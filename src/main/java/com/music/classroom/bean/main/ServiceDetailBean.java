/*
 * Carries one service's display data in a DataBean that cannot change after construction: the
 * constructor sets every field and only getters follow. Its fields are all ints and Strings, so
 * Java serialization can write the whole object with no extra handling, which is what lets it
 * travel inside an Intent extra.
 */
package com.music.classroom.bean.main;

import java.io.Serializable;

/**
 * A service (accompaniment, training...) as its detail screen shows it. The DataBean is
 * Serializable: AccompanyDetailActivity passes it to PayActivity in the Intent extra "dataBean".
 */
public class ServiceDetailBean {

    public static class DataBean implements Serializable {

        private int id;
        private String image;
        private String mobile_image;
        private String small_mobile_image;
        private String title;
        private String price;
        private String services;
        private int study_expiry;
        private String mark;
        /**
         * is_buy is an int here, not a boolean like is_buy in the list beans, so callers compare
         * it with a number rather than test it directly.
         */
        private int is_buy;

        /**
         * Arguments follow field order; the three image URLs are consecutive Strings, so a swap
         * among them compiles unnoticed.
         */
        public DataBean(int id, String image, String mobile_image, String small_mobile_image, String title, String price, String services, int study_expiry, String mark, int is_buy) {
            this.id = id;
            this.image = image;
            this.mobile_image = mobile_image;
            this.small_mobile_image = small_mobile_image;
            this.title = title;
            this.price = price;
            this.services = services;
            this.study_expiry = study_expiry;
            this.mark = mark;
            this.is_buy = is_buy;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getMobile_image() {
            return mobile_image;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public int getStudy_expiry() {
            return study_expiry;
        }

        public String getMark() {
            return mark;
        }

        public int getIs_buy() {
            return is_buy;
        }
    }
}
