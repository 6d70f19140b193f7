/*
 * Holds one read-only record for the subordinate screen: a single DataBean whose twenty-one fields
 * are filled once by its constructor and never reassigned, with getters for five of them. The
 * outer class has no state of its own and only names the nested type, so callers refer to
 * AgentDetailBean.DataBean.
 */
package com.music.classroom.bean.agent;

/**
 * One distributor of the team as shown at the top of the subordinate screen (name, avatar,
 * number, team size and team sales); AgentDetailPresenter builds its DataBean.
 */
public class AgentDetailBean {

    public static class DataBean {

        private int id;
        private int level_id;
        private String fenxiao_no;
        private int user_id;
        private int level;
        private String path;
        /**
         * account, account_withdraw and account_withdraw_apply are stored as text exactly as
         * passed; nothing here parses or adds them, so any arithmetic on them belongs to the
         * caller.
         */
        private String account;
        private String account_withdraw;
        private String account_withdraw_apply;
        private int status;
        private int is_staff;
        private String refuse_reason;
        private int order_num;
        private int child_num;
        private String created_at;
        private String updated_at;
        private String level_name;
        private String name;
        private String avatar;
        private String phone;
        private String team_amount;

        /**
         * Arguments are positional, and many neighbouring ones share a type (three String
         * balances, several int counters). A caller that swaps two of them still compiles and
         * silently stores each value in the other's field, so keep every call in the same order as
         * this list. No argument is checked, so a null String comes back unchanged from its
         * getter.
         */
        public DataBean(int id, int level_id, String fenxiao_no, int user_id, int level, String path, String account, String account_withdraw, String account_withdraw_apply, int status, int is_staff, String refuse_reason, int order_num, int child_num, String created_at, String updated_at, String level_name, String name, String avatar, String phone, String team_amount) {
            this.id = id;
            this.level_id = level_id;
            this.fenxiao_no = fenxiao_no;
            this.user_id = user_id;
            this.level = level;
            this.path = path;
            this.account = account;
            this.account_withdraw = account_withdraw;
            this.account_withdraw_apply = account_withdraw_apply;
            this.status = status;
            this.is_staff = is_staff;
            this.refuse_reason = refuse_reason;
            this.order_num = order_num;
            this.child_num = child_num;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.level_name = level_name;
            this.name = name;
            this.avatar = avatar;
            this.phone = phone;
            this.team_amount = team_amount;
        }

        public String getFenxiao_no() {
            return fenxiao_no;
        }

        public int getChild_num() {
            return child_num;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Returned as the original string, so "1200.50" stays "1200.50"; a display that needs a
         * number must parse it and handle null or non-numeric text itself.
         */
        public String getTeam_amount() {
            return team_amount;
        }
    }
}
