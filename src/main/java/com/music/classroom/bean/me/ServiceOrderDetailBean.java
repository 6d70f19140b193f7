/*
 * Carries one service order. DataBean holds the order's amount, order number, and college and rank
 * names, plus a nested GoodsBean for the service goods the order is for. Constructors assign their
 * arguments as given, with no null or range checks, and there are no setters. getGoods returns
 * whatever was passed in, null included, so a caller must check it before reading the goods.
 */
package com.music.classroom.bean.me;

/**
 * A service order's detail (service_orders/info), built by ServiceOrderDetailPresenter.
 */
public class ServiceOrderDetailBean {

    public static class DataBean {
        private int id;
        /**
         * goods_id is stored apart from goods.id, and nothing here checks that the two agree.
         */
        private int goods_id;
        /**
         * amount is a String, so it must be parsed before any sum or comparison, and parsing
         * throws NumberFormatException on non-numeric text.
         */
        private String amount;
        private String order_sn;
        private String college_name;
        private String rank_name;
        private ServiceOrderDetailBean.DataBean.GoodsBean goods;

        public DataBean(int id, int goods_id, String amount, String order_sn, String college_name, String rank_name, ServiceOrderDetailBean.DataBean.GoodsBean goods) {
            this.id = id;
            this.goods_id = goods_id;
            this.amount = amount;
            this.order_sn = order_sn;
            this.college_name = college_name;
            this.rank_name = rank_name;
            this.goods = goods;
        }

        public String getAmount() {
            return amount;
        }

        public String getCollege_name() {
            return college_name;
        }

        public String getRank_name() {
            return rank_name;
        }

        public ServiceOrderDetailBean.DataBean.GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private int id;
            private String title;
            private String image;
            private String small_mobile_image;
            private String services;
            private int study_expiry;
            private String price;
            private String mark;

            /**
             * Several String parameters sit side by side (title, image, small_mobile_image,
             * services), so swapping two of them compiles without error; keep to the declared
             * order.
             */
            public GoodsBean(int id, String title, String image, String small_mobile_image, String services, int study_expiry, String price, String mark) {
                this.id = id;
                this.title = title;
                this.image = image;
                this.small_mobile_image = small_mobile_image;
                this.services = services;
                this.study_expiry = study_expiry;
                this.price = price;
                this.mark = mark;
            }

            public String getTitle() {
                return title;
            }

            public String getSmall_mobile_image() {
                return small_mobile_image;
            }

            public int getStudy_expiry() {
                return study_expiry;
            }

            public String getMark() {
                return mark;
            }
        }
    }
}
