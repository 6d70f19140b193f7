/*
 * Holds one row of a student's exam attempts (id, created_at text, score, error count and time) in
 * DataBean. DataBeanX is a field-less scope around it, and the constructor sets the values once.
 */
package com.music.classroom.bean.me;

/**
 * One page of a student's real-exam attempts (mileye/statics/exam/list), built by
 * ZhenTiStudentErrorPresenter.
 */
public class ZhenTiStudentErrorBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private String created_at;
            private int score;
            private int err_num;
            private int time;

            /**
             * score, err_num and time are adjacent ints, so passing them in a different order
             * compiles but mislabels the values. created_at stays the raw String.
             */
            public DataBean(int id, String created_at, int score, int err_num, int time) {
                this.id = id;
                this.created_at = created_at;
                this.score = score;
                this.err_num = err_num;
                this.time = time;
            }

            public int getId() {
                return id;
            }

            public String getCreated_at() {
                return created_at;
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
        }
    }
}
