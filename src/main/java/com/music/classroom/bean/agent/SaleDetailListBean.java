/*
 * Holds one sale record as plain data. A DataBean is filled entirely through its constructor and
 * then only read through getters, because no setter exists, so different values need a new
 * instance. DataBeanX has no state of its own and only scopes DataBean.
 */
package com.music.classroom.bean.agent;

/**
 * Sales of a distributor, one DataBean a sale with the buyer and the amount;
 * SaleDetailListPresenter builds them page by page.
 */
public class SaleDetailListBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private String from_type;
            private int relate_id;
            private String title;
            private String name;
            private String avatar;
            private String phone;
            private String amount;
            private int one_fenxiao_id;
            private String created_at;
            private String fenxiao_name;

            /**
             * The constructor takes all eleven values in field order. Swapping two neighbouring
             * String arguments, such as name and phone, still compiles, so every call site must
             * keep that order.
             */
            public DataBean(int id, String from_type, int relate_id, String title, String name, String avatar, String phone, String amount, int one_fenxiao_id, String created_at, String fenxiao_name) {
                this.id = id;
                this.from_type = from_type;
                this.relate_id = relate_id;
                this.title = title;
                this.name = name;
                this.avatar = avatar;
                this.phone = phone;
                this.amount = amount;
                this.one_fenxiao_id = one_fenxiao_id;
                this.created_at = created_at;
                this.fenxiao_name = fenxiao_name;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            /**
             * amount comes back as the text it was built with, so any total or comparison must
             * parse it first.
             */
            public String getAmount() {
                return amount;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getFenxiao_name() {
                return fenxiao_name;
            }
        }
    }
}
