/*
 * Holds one withdrawal application together with a nested record of the user who made it. Each
 * level is filled only through its constructor and then read through getters. The user record is a
 * separate object reached through getUser, so readers must handle a null user if one was passed
 * in. DataBeanX only scopes DataBean and has no fields.
 */
package com.music.classroom.bean.agent;

/**
 * Withdrawal applications of the team for one status, each with its user;
 * WithdrawsListPresenter builds them page by page.
 */
public class WithdrawsListBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private int user_id;
            private String money;
            private int status;
            private String refuse_reason;
            private String created_at;
            private WithdrawsListBean.DataBeanX.DataBean.UserBean user;

            public DataBean(int id, int user_id, String money, int status, String refuse_reason, String created_at, WithdrawsListBean.DataBeanX.DataBean.UserBean user) {
                this.id = id;
                this.user_id = user_id;
                this.money = money;
                this.status = status;
                this.refuse_reason = refuse_reason;
                this.created_at = created_at;
                this.user = user;
            }

            public int getId() {
                return id;
            }

            /**
             * money is returned exactly as given, as text, so a caller that adds or compares sums
             * has to parse it first.
             */
            public String getMoney() {
                return money;
            }

            public String getRefuse_reason() {
                return refuse_reason;
            }

            public String getCreated_at() {
                return created_at;
            }

            public WithdrawsListBean.DataBeanX.DataBean.UserBean getUser() {
                return user;
            }

            /**
             * UserBean is static, so it is built on its own and handed to the DataBean constructor
             * rather than created by it.
             */
            public static class UserBean {

                private int id;
                private String name;
                private String phone;
                private String avatar;

                public UserBean(int id, String name, String phone, String avatar) {
                    this.id = id;
                    this.name = name;
                    this.phone = phone;
                    this.avatar = avatar;
                }

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
