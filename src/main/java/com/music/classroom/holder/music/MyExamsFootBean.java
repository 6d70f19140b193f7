package com.music.classroom.holder.music;

/**
 * Paged exam history of one college (the "data" object of the page holds the rows in its own
 * "data" array): one row per mock real exam taken, with its score.
 */
public class MyExamsFootBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private String created_at;
            private String updated_at;
            private int college_id;
            private int rank_id;
            private int score;
            private String college;
            private String rank;
            private String exam_info;

            public DataBean(int id, String created_at, String updated_at, int college_id, int rank_id, int score, String college, String rank, String exam_info) {
                this.id = id;
                this.created_at = created_at;
                this.updated_at = updated_at;
                this.college_id = college_id;
                this.rank_id = rank_id;
                this.score = score;
                this.college = college;
                this.rank = rank;
                this.exam_info = exam_info;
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
        }
    }
}
