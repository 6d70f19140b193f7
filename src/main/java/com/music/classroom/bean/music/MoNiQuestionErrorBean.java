package com.music.classroom.bean.music;

/**
 * Paged list of the practice rounds with mistakes of one college (the "data" object of the page
 * holds the rows in its own "data" array).
 */
public class MoNiQuestionErrorBean {

    public static class DataBeanX {

        /**
         * One practice round: college, rank and class names, the number of wrong answers and the
         * time spent.
         */
        public static class DataBean {
            private int id;
            private String college;
            private String rank;
            /**
             * The JSON key is "class", a Java keyword, hence the X.
             */
            private String classX;
            private int num;
            private String created_at;
            private int time;

            public DataBean(int id, String college, String rank, String classX, int num, String created_at, int time) {
                this.id = id;
                this.college = college;
                this.rank = rank;
                this.classX = classX;
                this.num = num;
                this.created_at = created_at;
                this.time = time;
            }

            public int getId() {
                return id;
            }

            public String getClassX() {
                return classX;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
