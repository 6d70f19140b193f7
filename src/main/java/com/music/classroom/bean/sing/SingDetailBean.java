/*
 * Holds one sight-singing question in a DataBean whose eleven values are set once by the
 * constructor; getters read back id, title_img, rank_id, title_sound and bg_sound, and there are
 * no setters.
 */
package com.music.classroom.bean.sing;

/**
 * One sight-singing question (sing_rate/{id}), built by SingDetailPresenter.
 */
public class SingDetailBean {

    public static class DataBean {
        private int id;
        private String title;
        private String title_img;
        private int college_id;
        private int rank_id;
        private String title_sound;
        private String bg_sound;
        private int play_times;
        private String standard_tone;
        private String standard_human_tone;
        private int status;

        /**
         * Same parameter order as MusicScoreBean's QuestionBean; title_sound and bg_sound are
         * adjacent Strings, as are standard_tone and standard_human_tone, so swapping either pair
         * compiles and stores each URL in the other's field.
         */
        public DataBean(int id, String title, String title_img, int college_id, int rank_id, String title_sound, String bg_sound, int play_times, String standard_tone, String standard_human_tone, int status) {
            this.id = id;
            this.title = title;
            this.title_img = title_img;
            this.college_id = college_id;
            this.rank_id = rank_id;
            this.title_sound = title_sound;
            this.bg_sound = bg_sound;
            this.play_times = play_times;
            this.standard_tone = standard_tone;
            this.standard_human_tone = standard_human_tone;
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public String getTitle_img() {
            return title_img;
        }

        public int getRank_id() {
            return rank_id;
        }

        public String getTitle_sound() {
            return title_sound;
        }

        public String getBg_sound() {
            return bg_sound;
        }
    }
}
