/*
 * Holds a user's clock-in record in one DataBean. It combines a LogsBean of the days logged for a
 * month, a SignBean of running counts, the point totals and a signed flag. The children are built
 * first and passed to the DataBean constructor; after that every value is only read.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * The user's clock-in record: the days clocked in this month, the streak and the points;
 * ClockInRecordPresenter builds its DataBean.
 */
public class ClockInRecordBean {

    public static class DataBean {

        private ClockInRecordBean.DataBean.LogsBean logs;
        private ClockInRecordBean.DataBean.SignBean sign;
        private int points;
        private int sign_points;
        /**
         * signed is a plain boolean stored as given, separate from the counts in SignBean. This
         * class does not derive one from the other.
         */
        private boolean signed;

        public DataBean(ClockInRecordBean.DataBean.LogsBean logs, ClockInRecordBean.DataBean.SignBean sign, int points, int sign_points, boolean signed) {
            this.logs = logs;
            this.sign = sign;
            this.points = points;
            this.sign_points = sign_points;
            this.signed = signed;
        }

        public ClockInRecordBean.DataBean.LogsBean getLogs() {
            return logs;
        }

        public ClockInRecordBean.DataBean.SignBean getSign() {
            return sign;
        }

        public int getPoints() {
            return points;
        }

        public int getSign_points() {
            return sign_points;
        }

        public boolean isSigned() {
            return signed;
        }

        public static class LogsBean {

            private int month;
            /**
             * logs is a list of boxed Integers, so reading a null element into an int throws a
             * NullPointerException. The list reference is kept exactly as passed in.
             */
            private List<Integer> logs;

            public LogsBean(int month, List<Integer> logs) {
                this.month = month;
                this.logs = logs;
            }

            public List<Integer> getLogs() {
                return logs;
            }
        }

        public static class SignBean {

            private int id;
            private String created_at;
            private String updated_at;
            private int user_id;
            private int continue_sign_days;
            private int total_sign_days;

            public SignBean(int id, String created_at, String updated_at, int user_id, int continue_sign_days, int total_sign_days) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.user_id = user_id;
                this.continue_sign_days = continue_sign_days;
                this.total_sign_days = total_sign_days;
            }

            /**
             * This SignBean exposes both the consecutive and the total count, whereas the SignBean
             * in ClockInRankBean exposes only the total.
             */
            public int getContinue_sign_days() {
                return continue_sign_days;
            }

            public int getTotal_sign_days() {
                return total_sign_days;
            }
        }
    }
}
