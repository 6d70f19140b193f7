/*
 * Represents one commission entry as a DataBean holding ten fields, including a nested UserBean
 * for the user it names; DataBeanX carries no state and only nests it. The constructor fixes every
 * field, and getters expose the amount text, the remark, the creation time and the user.
 */
package com.music.classroom.bean.agent;

/**
 * Entries of the agent's commission account, each with the user it came from;
 * MyCommissionListPresenter builds them page by page.
 */
public class MyCommissionListBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private int fenxiao_id;
            private String account_type;
            /**
             * account_data is returned as the raw string and is not parsed here, so formatting it
             * as a number or summing entries is up to the caller.
             */
            private String account_data;
            private String from_type;
            private int relate_id;
            private String remark;
            private String created_at;
            private String updated_at;
            /**
             * user is stored by reference and never checked; an entry built without a user returns
             * null from getUser, so reading its name or avatar must guard against that.
             */
            private MyCommissionListBean.DataBeanX.DataBean.UserBean user;

            /**
             * account_type, account_data and from_type are consecutive String parameters, as are
             * remark, created_at and updated_at, so a misordered call compiles and swaps their
             * values.
             */
            public DataBean(int id, int fenxiao_id, String account_type, String account_data, String from_type, int relate_id, String remark, String created_at, String updated_at, MyCommissionListBean.DataBeanX.DataBean.UserBean user) {
                this.id = id;
                this.fenxiao_id = fenxiao_id;
                this.account_type = account_type;
                this.account_data = account_data;
                this.from_type = from_type;
                this.relate_id = relate_id;
                this.remark = remark;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.user = user;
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

            public MyCommissionListBean.DataBeanX.DataBean.UserBean getUser() {
                return user;
            }

            /**
             * UserBean keeps id, name and avatar; only name and avatar have getters, and both
             * return what the constructor was given.
             */
            public static class UserBean {

                private int id;
                private String name;
                private String avatar;

                public UserBean(int id, String name, String avatar) {
                    this.id = id;
                    this.name = name;
                    this.avatar = avatar;
                }

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
