package com.music.classroom.bean.music;

/**
 * Score of a handed-in mock real exam: the total score and the part scores yue, chang, shi and mo.
 */
public class RealScoreBean {

    public static class DataBean {
        private int chang;
        private int mo;
        private int score;
        private int shi;
        private int yue;

        public DataBean(int chang, int mo, int score, int shi, int yue) {
            this.chang = chang;
            this.mo = mo;
            this.score = score;
            this.shi = shi;
            this.yue = yue;
        }

        public int getChang() {
            return chang;
        }

        public int getMo() {
            return mo;
        }

        public int getScore() {
            return score;
        }

        public int getShi() {
            return shi;
        }

        public int getYue() {
            return yue;
        }
    }
}
