/*
 * Keeps one wallet record as DataBeanX.DataBean, and DataBeanX has no fields of its own. The
 * constructor fixes all four values. Only account_data, remark and created_at have getters, so the
 * id cannot be read.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's wallet records (account_logs), built by MyWalletPresenter.
 */
public class MyWalletBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            /**
             * account_data is a String, not a number, so parse it before doing any arithmetic.
             */
            private String account_data;
            private String remark;
            private String created_at;

            public DataBean(int id, String account_data, String remark, String created_at) {
                this.id = id;
                this.account_data = account_data;
                this.remark = remark;
                this.created_at = created_at;
            }

            public String getAccount_data() {
                return account_data;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
