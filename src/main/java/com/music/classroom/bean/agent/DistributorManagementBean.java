/*
 * Models one row of the distributor management list as a DataBean that owns two nested records, a
 * UserBean for the person and a FenxiaoLevelBean for the level. The outer class and DataBeanX hold
 * nothing and only nest it. Every field in all three records is set once by its constructor and
 * never reassigned. A row reads the numbers directly from DataBean, and the name, phone, avatar
 * and level title through getUser and getFenxiao_level.
 */
package com.music.classroom.bean.agent;

/**
 * Distributors of the management list, one DataBean each with its user and level;
 * DistributorManagementPresenter builds them page by page.
 */
public class DistributorManagementBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private int level_id;
            private String fenxiao_no;
            private int pid;
            private int user_id;
            private String account;
            private String account_withdraw;
            private String account_withdraw_apply;
            /**
             * single_amount, team_amount and bonus_amount are strings returned untouched; nothing
             * here relates team_amount to single_amount, so any total shown is whatever was passed
             * in.
             */
            private String single_amount;
            private String team_amount;
            private String bonus_amount;
            private int status;
            private int order_num;
            private int child_num;
            private int is_staff;
            /**
             * user and fenxiao_level are taken by reference with no null check; a row built with
             * either one missing returns null from its getter, and getUser().getName() then throws
             * NullPointerException.
             */
            private DistributorManagementBean.DataBeanX.DataBean.UserBean user;
            private DistributorManagementBean.DataBeanX.DataBean.FenxiaoLevelBean fenxiao_level;

            /**
             * Takes seventeen positional parameters with runs of same-typed ones (three String
             * balances, three String amounts, four ints from status to is_staff), so a misordered
             * call still compiles. The nested beans must be built first and are passed last.
             */
            public DataBean(int id, int level_id, String fenxiao_no, int pid, int user_id, String account, String account_withdraw, String account_withdraw_apply, String single_amount, String team_amount, String bonus_amount, int status, int order_num, int child_num, int is_staff, DistributorManagementBean.DataBeanX.DataBean.UserBean user, DistributorManagementBean.DataBeanX.DataBean.FenxiaoLevelBean fenxiao_level) {
                this.id = id;
                this.level_id = level_id;
                this.fenxiao_no = fenxiao_no;
                this.pid = pid;
                this.user_id = user_id;
                this.account = account;
                this.account_withdraw = account_withdraw;
                this.account_withdraw_apply = account_withdraw_apply;
                this.single_amount = single_amount;
                this.team_amount = team_amount;
                this.bonus_amount = bonus_amount;
                this.status = status;
                this.order_num = order_num;
                this.child_num = child_num;
                this.is_staff = is_staff;
                this.user = user;
                this.fenxiao_level = fenxiao_level;
            }

            public int getId() {
                return id;
            }

            public String getFenxiao_no() {
                return fenxiao_no;
            }

            public String getSingle_amount() {
                return single_amount;
            }

            public String getTeam_amount() {
                return team_amount;
            }

            public String getBonus_amount() {
                return bonus_amount;
            }

            public int getOrder_num() {
                return order_num;
            }

            public int getChild_num() {
                return child_num;
            }

            public int getIs_staff() {
                return is_staff;
            }

            /**
             * Returns the stored UserBean itself; UserBean has no setters, so sharing the
             * reference does not let callers change it.
             */
            public DistributorManagementBean.DataBeanX.DataBean.UserBean getUser() {
                return user;
            }

            public DistributorManagementBean.DataBeanX.DataBean.FenxiaoLevelBean getFenxiao_level() {
                return fenxiao_level;
            }

            /**
             * FenxiaoLevelBean keeps the level's id and title; only the title can be read from
             * outside.
             */
            public static class FenxiaoLevelBean {

                private int id;
                private String title;

                public FenxiaoLevelBean(int id, String title) {
                    this.id = id;
                    this.title = title;
                }

                public String getTitle() {
                    return title;
                }
            }

            /**
             * UserBean holds id, name, phone and avatar; id has no getter, and the other three are
             * returned as the stored strings.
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
