package com.music.classroom.bean.music;

/**
 * Wrong answers of one mock real exam: each entry is a question id and the option the user picked (err_selected).
 */
public class ExaminationErrorListBean {

    public static class DataBean {
        private int id;
        private int err_selected;

        public DataBean(int id, int err_selected) {
            this.id = id;
            this.err_selected = err_selected;
        }

        public int getId() {
            return id;
        }

        public int getErr_selected() {
            return err_selected;
        }
    }
}
