/*
 * Gathers a student's exam statistics into one DataBean with four parts. MonthDataBean gives a
 * month label and a list of integers. MonthDataStaticBean and TotalBean carry the same four
 * summary figures: count, average time, summed errors and average score. MonthExamStaticBean rows
 * describe single attempts. All parts are set only by constructors that assign without checks, and
 * the getters return the values and list references as stored.
 */
package com.music.classroom.bean.me;

import java.util.List;

/**
 * A student's real-exam statistics for one rank (mileye/statics/exam), built by
 * ZhenTiSearchPresenter.
 */
public class ZhenTiSearchBean {

    public static class DataBean {
        /**
         * Each of the four parts may be null if null was passed in, and the getters return them
         * unchanged, so each must be checked before use.
         */
        private ZhenTiSearchBean.DataBean.MonthDataBean month_data;
        private ZhenTiSearchBean.DataBean.MonthDataStaticBean month_data_static;
        private ZhenTiSearchBean.DataBean.TotalBean total;
        /**
         * The list is kept as the same reference passed in, so changes made to it elsewhere show
         * through getMonth_exam_static.
         */
        private List<ZhenTiSearchBean.DataBean.MonthExamStaticBean> month_exam_static;

        public DataBean(ZhenTiSearchBean.DataBean.MonthDataBean month_data, ZhenTiSearchBean.DataBean.MonthDataStaticBean month_data_static, ZhenTiSearchBean.DataBean.TotalBean total, List<ZhenTiSearchBean.DataBean.MonthExamStaticBean> month_exam_static) {
            this.month_data = month_data;
            this.month_data_static = month_data_static;
            this.total = total;
            this.month_exam_static = month_exam_static;
        }

        public ZhenTiSearchBean.DataBean.MonthDataBean getMonth_data() {
            return month_data;
        }

        public ZhenTiSearchBean.DataBean.MonthDataStaticBean getMonth_data_static() {
            return month_data_static;
        }

        public ZhenTiSearchBean.DataBean.TotalBean getTotal() {
            return total;
        }

        public List<ZhenTiSearchBean.DataBean.MonthExamStaticBean> getMonth_exam_static() {
            return month_exam_static;
        }

        public static class MonthDataBean {
            private String month;
            /**
             * days holds boxed Integer values, so unboxing a null element into an int throws
             * NullPointerException.
             */
            private List<Integer> days;

            public MonthDataBean(String month, List<Integer> days) {
                this.month = month;
                this.days = days;
            }

            public List<Integer> getDays() {
                return days;
            }
        }

        /**
         * This class has the same four fields and types as TotalBean, but the two share no common
         * type. Code that handles both needs separate paths or a copy from one to the other.
         */
        public static class MonthDataStaticBean {
            private int total;
            /**
             * avg_time is a double and keeps fractions, while avg_score is an int. For example, a
             * mean time of 12.5 stays 12.5, but a score average can only be held as a whole
             * number.
             */
            private double avg_time;
            private int sum_err_num;
            private int avg_score;

            public MonthDataStaticBean(int total, double avg_time, int sum_err_num, int avg_score) {
                this.total = total;
                this.avg_time = avg_time;
                this.sum_err_num = sum_err_num;
                this.avg_score = avg_score;
            }

            public int getTotal() {
                return total;
            }

            public double getAvg_time() {
                return avg_time;
            }

            public int getSum_err_num() {
                return sum_err_num;
            }

            public int getAvg_score() {
                return avg_score;
            }
        }

        public static class MonthExamStaticBean {
            private int id;
            private int score;
            private int err_num;
            private int time;
            private String created_at;

            /**
             * id, score, err_num and time are four adjacent ints, so a swap compiles silently;
             * keep this order.
             */
            public MonthExamStaticBean(int id, int score, int err_num, int time, String created_at) {
                this.id = id;
                this.score = score;
                this.err_num = err_num;
                this.time = time;
                this.created_at = created_at;
            }

            public int getScore() {
                return score;
            }

            public int getErr_num() {
                return err_num;
            }

            public int getTime() {
                return time;
            }

            public String getCreated_at() {
                return created_at;
            }
        }

        public static class TotalBean {
            private int total;
            private double avg_time;
            private int sum_err_num;
            private int avg_score;

            public TotalBean(int total, double avg_time, int sum_err_num, int avg_score) {
                this.total = total;
                this.avg_time = avg_time;
                this.sum_err_num = sum_err_num;
                this.avg_score = avg_score;
            }

            public int getTotal() {
                return total;
            }

            public double getAvg_time() {
                return avg_time;
            }

            public int getSum_err_num() {
                return sum_err_num;
            }

            public int getAvg_score() {
                return avg_score;
            }
        }
    }
}
