/*
 * Holds a clock-in ranking as nested levels. DataBean carries the current user's rank and a list
 * of ListBean entries; each ListBean wraps one SignBean of sign-in counts, and each SignBean owns
 * the UserBean shown for it. Objects are built from the inside out, because each constructor takes
 * its already-built children, and none can be changed after construction.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * The clock-in ranking: the user's own rank and the ranked users with their streaks;
 * ClockInRankPresenter builds its DataBean.
 */
public class ClockInRankBean {

    public static class DataBean {

        private int rank;
        /**
         * list keeps the reference passed in, so later changes to that list by its creator show
         * through getList. The entries stay in whatever order the caller supplied.
         */
        private List<ClockInRankBean.DataBean.ListBean> list;

        public DataBean(int rank, List<ClockInRankBean.DataBean.ListBean> list) {
            this.rank = rank;
            this.list = list;
        }

        public int getRank() {
            return rank;
        }

        public List<ClockInRankBean.DataBean.ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * is_me is stored per entry as given. This class does not check it against the outer
             * rank or against the user ids.
             */
            private boolean is_me;
            private ClockInRankBean.DataBean.ListBean.SignBean sign;

            public ListBean(boolean is_me, ClockInRankBean.DataBean.ListBean.SignBean sign) {
                this.is_me = is_me;
                this.sign = sign;
            }

            public boolean isIs_me() {
                return is_me;
            }

            public ClockInRankBean.DataBean.ListBean.SignBean getSign() {
                return sign;
            }

            public static class SignBean {

                private int id;
                private int user_id;
                private int continue_sign_days;
                private int total_sign_days;
                private ClockInRankBean.DataBean.ListBean.SignBean.UserBean user;

                public SignBean(int id, int user_id, int continue_sign_days, int total_sign_days, ClockInRankBean.DataBean.ListBean.SignBean.UserBean user) {
                    this.id = id;
                    this.user_id = user_id;
                    this.continue_sign_days = continue_sign_days;
                    this.total_sign_days = total_sign_days;
                    this.user = user;
                }

                /**
                 * getTotal_sign_days returns the total count. The consecutive-day count passed to
                 * the constructor is kept next to it but has no getter.
                 */
                public int getTotal_sign_days() {
                    return total_sign_days;
                }

                public ClockInRankBean.DataBean.ListBean.SignBean.UserBean getUser() {
                    return user;
                }

                public static class UserBean {

                    private int id;
                    /** The user's display name (JSON key "name"). */
                    private String nickname;
                    private String avatar;

                    public UserBean(int id, String nickname, String avatar) {
                        this.id = id;
                        this.nickname = nickname;
                        this.avatar = avatar;
                    }

                    public String getNickname() {
                        return nickname;
                    }

                    public String getAvatar() {
                        return avatar;
                    }
                }
            }
        }
    }
}
