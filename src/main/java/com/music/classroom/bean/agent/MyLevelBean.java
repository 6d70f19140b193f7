/*
 * Bundles the agent's level data into one DataBean with two nested records, CurrentBean for the
 * level now held and NextBean for the one after it, plus three progress values at the top. All
 * fields are set by their constructors, and none is reassigned. A reader takes the current level's
 * title and image from getCurrent. NextBean carries need_condition, total_order_num and
 * total_order_amount.
 */
package com.music.classroom.bean.agent;

/**
 * The agent's sales level: the current level, the next one (null at the top level) and the
 * progress towards it; MyLevelPresenter builds its DataBean.
 */
public class MyLevelBean {

    public static class DataBean {

        /**
         * rate is an int while current_single_amount is a string, so rate can be used directly but
         * the amount only after the caller parses it.
         */
        private int rate;
        private String current_single_amount;
        /**
         * current_order_num and NextBean.total_order_num are both ints, so their difference can be
         * taken directly, for example 20 - 12 = 8; the amount pair are strings and need parsing
         * first.
         */
        private int current_order_num;
        private MyLevelBean.DataBean.CurrentBean current;
        /**
         * next is stored as passed with no default; when it is null, getNext returns null and
         * every NextBean getter call on it must be guarded.
         */
        private MyLevelBean.DataBean.NextBean next;

        public DataBean(int rate, String current_single_amount, int current_order_num, MyLevelBean.DataBean.CurrentBean current, MyLevelBean.DataBean.NextBean next) {
            this.rate = rate;
            this.current_single_amount = current_single_amount;
            this.current_order_num = current_order_num;
            this.current = current;
            this.next = next;
        }

        public int getRate() {
            return rate;
        }

        public String getCurrent_single_amount() {
            return current_single_amount;
        }

        public int getCurrent_order_num() {
            return current_order_num;
        }

        public MyLevelBean.DataBean.CurrentBean getCurrent() {
            return current;
        }

        public MyLevelBean.DataBean.NextBean getNext() {
            return next;
        }

        /**
         * CurrentBean keeps five fields, but only title and img have getters; level_num and
         * is_staff are not readable from outside.
         */
        public static class CurrentBean {

            private int id;
            private String title;
            private String img;
            private String level_num;
            private int is_staff;

            public CurrentBean(int id, String title, String img, String level_num, int is_staff) {
                this.id = id;
                this.title = title;
                this.img = img;
                this.level_num = level_num;
                this.is_staff = is_staff;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }
        }

        public static class NextBean {

            private int id;
            private String title;
            private String img;
            private String level_num;
            private int is_staff;
            /**
             * need_condition is a plain int with no named values here; any code branching on it
             * must handle every value it receives.
             */
            private int need_condition;
            private int total_order_num;
            private String total_order_amount;

            /**
             * total_order_num is an int and total_order_amount a String, so those two cannot be
             * swapped by mistake in this call, unlike title, img and level_num, which are adjacent
             * Strings.
             */
            public NextBean(int id, String title, String img, String level_num, int is_staff, int need_condition, int total_order_num, String total_order_amount) {
                this.id = id;
                this.title = title;
                this.img = img;
                this.level_num = level_num;
                this.is_staff = is_staff;
                this.need_condition = need_condition;
                this.total_order_num = total_order_num;
                this.total_order_amount = total_order_amount;
            }

            public String getTitle() {
                return title;
            }

            public int getNeed_condition() {
                return need_condition;
            }

            public int getTotal_order_num() {
                return total_order_num;
            }

            public String getTotal_order_amount() {
                return total_order_amount;
            }
        }
    }
}
