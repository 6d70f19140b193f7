/*
 * Keeps the account's data as one DataBean of twenty-two fields that the constructor sets and
 * nothing changes afterwards. Eleven getters expose the number, the three balance strings, the
 * child count, the level name, the name, the avatar, the admin flag and the two QR strings.
 */
package com.music.classroom.bean.agent;

/**
 * The signed-in user's distributor account: number, level, balances and the two QR codes;
 * FenXiaoInfoPresenter builds its DataBean.
 */
public class FenXiaoInfoBean {

    public static class DataBean {

        private int id;
        private int level_id;
        private String fenxiao_no;
        private int user_id;
        private int level;
        private String path;
        /**
         * account, account_withdraw and account_withdraw_apply are three separate strings; this
         * class does not add or compare them, so each one shows exactly as passed.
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
        /**
         * is_fenxiao_admin is the only boolean in the record; its getter keeps the is prefix,
         * giving isIs_fenxiao_admin, and callers must use it by that name.
         */
        private boolean is_fenxiao_admin;
        /**
         * tg_qr and fx_qr are plain strings stored as received; this class does not load or check
         * them. Because they are adjacent parameters, swapping them in a call compiles and shows
         * each code in the other's place.
         */
        private String tg_qr;
        private String fx_qr;

        /**
         * No argument is validated: a null String passed here comes back as null from its getter,
         * and the order of the three balance strings must match the fields.
         */
        public DataBean(int id, int level_id, String fenxiao_no, int user_id, int level, String path, String account, String account_withdraw, String account_withdraw_apply, int status, int is_staff, String refuse_reason, int order_num, int child_num, String created_at, String updated_at, String level_name, String name, String avatar, boolean is_fenxiao_admin, String tg_qr, String fx_qr) {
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
            this.is_fenxiao_admin = is_fenxiao_admin;
            this.tg_qr = tg_qr;
            this.fx_qr = fx_qr;
        }

        public String getFenxiao_no() {
            return fenxiao_no;
        }

        public String getAccount() {
            return account;
        }

        public String getAccount_withdraw() {
            return account_withdraw;
        }

        public String getAccount_withdraw_apply() {
            return account_withdraw_apply;
        }

        public int getChild_num() {
            return child_num;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isIs_fenxiao_admin() {
            return is_fenxiao_admin;
        }

        public String getTg_qr() {
            return tg_qr;
        }

        public String getFx_qr() {
            return fx_qr;
        }
    }
}
