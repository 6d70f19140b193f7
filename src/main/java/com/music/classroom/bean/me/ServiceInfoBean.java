/*
 * Holds one service offer. The outer class has no fields of its own; the nested DataBean carries
 * the offer's values and a list of ServiceListBean entries, one per listed service. Each
 * constructor only assigns its arguments, with no checks, and no setters exist, so the values stay
 * as built.
 */
package com.music.classroom.bean.me;

import java.util.List;

/**
 * One service offer with its services (service_goods/info), built by ServiceInfoPresenter.
 */
public class ServiceInfoBean {

    public static class DataBean {
        private int id;
        private String image;
        private String title;
        /**
         * price is kept as a String, so any sum or comparison needs the caller to parse it first.
         */
        private String price;
        private String services;
        private int study_expiry;
        private String desc;
        /**
         * The list is stored as the same reference that was passed in, so later changes to that
         * list by its owner also show in this object.
         */
        private List<ServiceInfoBean.DataBean.ServiceListBean> service_list;

        public DataBean(int id, String image, String title, String price, String services, int study_expiry, String desc, List<ServiceInfoBean.DataBean.ServiceListBean> service_list) {
            this.id = id;
            this.image = image;
            this.title = title;
            this.price = price;
            this.services = services;
            this.study_expiry = study_expiry;
            this.desc = desc;
            this.service_list = service_list;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public int getStudy_expiry() {
            return study_expiry;
        }

        public static class ServiceListBean {
            private int id;
            private String title;
            private String identifier;
            private String price;

            public ServiceListBean(int id, String title, String identifier, String price) {
                this.id = id;
                this.title = title;
                this.identifier = identifier;
                this.price = price;
            }
        }
    }
}
