package com.music.classroom.holder.music;

/**
 * Header of the exam history of one college: the best score and the number of exams taken.
 */
public class MyExamsHeadBean {

    public static class DataBean {
        /**
         * The best score, read from the JSON key "score".
         */
        private int max;
        private int total;

        public DataBean(int max, int total) {
            this.max = max;
            this.total = total;
        }

        public int getMax() {
            return max;
        }

        public int getTotal() {
            return total;
        }
    }
}
