/*
 * Holds one price record as plain data: the outer class has no fields and only groups the static
 * nested DataBean, whose fields are all set once by the constructor and never changed, since it
 * has no setters; only price can be read back, through getPrice.
 */
package com.music.classroom.bean.main;

/**
 * The price of a service for the chosen college and rank; RankPricePresenter builds its DataBean.
 */
public class RankPriceBean {

    public static class DataBean {

        private int id;
        private int goods_id;
        private String title;
        private int college_id;
        private int rank_id;
        private String price;
        private String active_price;
        private String desc;
        private int order_count;
        private int sort;
        private String created_at;
        private String updated_at;

        /**
         * Arguments follow field order; price and active_price are adjacent Strings and several
         * ints sit side by side, so swapping two of them still compiles and silently stores wrong
         * values.
         */
        public DataBean(int id, int goods_id, String title, int college_id, int rank_id, String price, String active_price, String desc, int order_count, int sort, String created_at, String updated_at) {
            this.id = id;
            this.goods_id = goods_id;
            this.title = title;
            this.college_id = college_id;
            this.rank_id = rank_id;
            this.price = price;
            this.active_price = active_price;
            this.desc = desc;
            this.order_count = order_count;
            this.sort = sort;
            this.created_at = created_at;
            this.updated_at = updated_at;
        }

        public String getPrice() {
            return price;
        }
    }
}
