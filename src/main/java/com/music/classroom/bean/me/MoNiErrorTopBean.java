/*
 * Holds four summary figures: a rate kept as a string and three int counters, set once by the
 * constructor and read through getters only. Its fields match MonthDataStaticBean and TotalBean in
 * MoNiErrorBean, but it is a distinct type, so values move between them only by copying field by
 * field.
 */
package com.music.classroom.bean.me;

/**
 * The figures on top of a student's mock-training detail (mileye/statics/class/item), built by
 * MoNiErrorDetailPresenter.
 */
public class MoNiErrorTopBean {

    public static class DataBean {
        private String rate;
        private int total_err_no;
        private int total_questions;
        private int total_time;

        public DataBean(String rate, int total_err_no, int total_questions, int total_time) {
            this.rate = rate;
            this.total_err_no = total_err_no;
            this.total_questions = total_questions;
            this.total_time = total_time;
        }

        public String getRate() {
            return rate;
        }

        public int getTotal_err_no() {
            return total_err_no;
        }

        public int getTotal_questions() {
            return total_questions;
        }

        public int getTotal_time() {
            return total_time;
        }
    }
}
