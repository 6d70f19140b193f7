/*
 * Stores one withdrawal as a DataBean whose fifteen fields are fixed by the constructor; the empty
 * DataBeanX only nests it. Four of the fields have getters: the amount, the int status, the
 * refusal reason and the creation time.
 */
package com.music.classroom.bean.agent;

/**
 * The agent's own withdrawal records, one DataBean a withdrawal with its amount, status and
 * refusal reason; AgentWithdrawalRecordPresenter builds them page by page.
 */
public class AgentWithdrawalRecordBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private String withdraw_no;
            private int user_id;
            private int fenxiao_id;
            private String withdraw_type;
            /**
             * money, withdraw_rate, withdraw_rate_money and real_money are all kept as strings;
             * this class never derives one from another, so each getter returns exactly what the
             * constructor received.
             */
            private String money;
            private String withdraw_rate;
            private String withdraw_rate_money;
            private String real_money;
            /**
             * status is a plain int with no range check or named constants here; code that maps it
             * to a label must cover every value it may receive, including unexpected ones.
             */
            private int status;
            private String refuse_reason;
            private String payment_time;
            private String transfer_no;
            private String created_at;
            private String updated_at;

            /**
             * Of the fifteen positional parameters, four are ints and eleven are Strings, so a
             * swap between two Strings of the same kind, such as money and real_money, compiles
             * unnoticed; keep calls in this exact order.
             */
            public DataBean(int id, String withdraw_no, int user_id, int fenxiao_id, String withdraw_type, String money, String withdraw_rate, String withdraw_rate_money, String real_money, int status, String refuse_reason, String payment_time, String transfer_no, String created_at, String updated_at) {
                this.id = id;
                this.withdraw_no = withdraw_no;
                this.user_id = user_id;
                this.fenxiao_id = fenxiao_id;
                this.withdraw_type = withdraw_type;
                this.money = money;
                this.withdraw_rate = withdraw_rate;
                this.withdraw_rate_money = withdraw_rate_money;
                this.real_money = real_money;
                this.status = status;
                this.refuse_reason = refuse_reason;
                this.payment_time = payment_time;
                this.transfer_no = transfer_no;
                this.created_at = created_at;
                this.updated_at = updated_at;
            }

            public String getMoney() {
                return money;
            }

            public int getStatus() {
                return status;
            }

            public String getRefuse_reason() {
                return refuse_reason;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
