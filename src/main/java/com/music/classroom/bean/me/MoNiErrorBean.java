/*
 * Holds one rank's statistics as a DataBean that holds a month calendar (MonthDataBean), figures
 * for that month (MonthDataStaticBean), overall figures (TotalBean) and a per-class list
 * (MonthClassStaticBean). Every nested type implements Serializable, so a whole DataBean can pass
 * through Java serialization. Fields are set only by the constructors and there are no setters.
 * Two constructors exist, and callers must handle the fields the shorter one leaves unset.
 */
package com.music.classroom.bean.me;

import java.io.Serializable;
import java.util.List;

/**
 * A student's mock-training statistics for one rank (mileye/statics/class and its search), built
 * by MoNiListPresenter and MoNiSearchPresenter.
 */
public class MoNiErrorBean {

    /**
     * Serializing a DataBean also serializes every object it references. For that reason each
     * nested bean implements Serializable too; a field holding a non-null object of a type that
     * did not would throw NotSerializableException at write time.
     */
    public static class DataBean implements Serializable {
        private MoNiErrorBean.DataBean.MonthDataBean month_data;
        private MoNiErrorBean.DataBean.MonthDataStaticBean month_data_static;
        private String name;
        private int rank_id;
        private MoNiErrorBean.DataBean.TotalBean total;
        /**
         * Per-class figures. The list object is stored and returned by reference, not copied.
         */
        private List<MoNiErrorBean.DataBean.MonthClassStaticBean> month_class_static;

        public DataBean(MoNiErrorBean.DataBean.MonthDataBean month_data, MoNiErrorBean.DataBean.MonthDataStaticBean month_data_static, String name, int rank_id, MoNiErrorBean.DataBean.TotalBean total, List<MoNiErrorBean.DataBean.MonthClassStaticBean> month_class_static) {
            this.month_data = month_data;
            this.month_data_static = month_data_static;
            this.name = name;
            this.rank_id = rank_id;
            this.total = total;
            this.month_class_static = month_class_static;
        }

        /**
         * The search result (MoNiSearchPresenter) carries no name and no total: both stay null.
         */
        public DataBean(MoNiErrorBean.DataBean.MonthDataBean month_data, MoNiErrorBean.DataBean.MonthDataStaticBean month_data_static, int rank_id, List<MoNiErrorBean.DataBean.MonthClassStaticBean> month_class_static) {
            this.month_data = month_data;
            this.month_data_static = month_data_static;
            this.rank_id = rank_id;
            this.month_class_static = month_class_static;
        }

        public MoNiErrorBean.DataBean.MonthDataBean getMonth_data() {
            return month_data;
        }

        public MoNiErrorBean.DataBean.MonthDataStaticBean getMonth_data_static() {
            return month_data_static;
        }

        public String getName() {
            return name;
        }

        public int getRank_id() {
            return rank_id;
        }

        public MoNiErrorBean.DataBean.TotalBean getTotal() {
            return total;
        }

        public List<MoNiErrorBean.DataBean.MonthClassStaticBean> getMonth_class_static() {
            return month_class_static;
        }

        public static class MonthClassStaticBean implements Serializable {
            private int class_id;
            private String name;
            private String rate;
            private int err_no;

            public MonthClassStaticBean(int class_id, String name, String rate, int err_no) {
                this.class_id = class_id;
                this.name = name;
                this.rate = rate;
                this.err_no = err_no;
            }

            public int getClass_id() {
                return class_id;
            }

            public String getName() {
                return name;
            }

            public String getRate() {
                return rate;
            }

            public int getErr_no() {
                return err_no;
            }
        }

        public static class MonthDataBean implements Serializable {
            private String month;
            /**
             * Day numbers held as boxed Integers. A null element, if one was passed in, would
             * throw a NullPointerException when unboxed to int.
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

        public static class MonthDataStaticBean implements Serializable {
            private String rate;
            private int total_err_no;
            private int total_questions;
            private int total_time;

            public MonthDataStaticBean(String rate, int total_err_no, int total_questions, int total_time) {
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

        /**
         * Has the same four fields and getters as MonthDataStaticBean but is a separate type, so
         * one cannot be passed where the other is expected. Code that shows either must handle
         * them separately or copy the fields across one by one.
         */
        public static class TotalBean implements Serializable {
            private String rate;
            private int total_err_no;
            private int total_questions;
            private int total_time;

            public TotalBean(String rate, int total_err_no, int total_questions, int total_time) {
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
}
