/*
 * Holds one error-book question in a single DataBean: its text, picture and sound paths, answer
 * type, four option strings, right answer, comment, background sound and play count. The
 * constructor assigns all twenty values without checks, and there are no setters, so the object
 * stays as built. Its fields match StudentErrorQuestionBean.QuestionBean with two differences:
 * interval is absent, and play_times comes last rather than after title_sound. Code that moves
 * data between the two must therefore map arguments by name, not by position.
 */
package com.music.classroom.bean.music;

/**
 * One question of the error book, as the question endpoint returns it; right_answer is the index of the right option.
 */
public class ErrorSingleQuestionBean {

    public static class DataBean {
        private int id;
        private String created_at;
        private String updated_at;
        private String title;
        /**
         * college_id through status are five adjacent ints, so a swap among them compiles
         * unnoticed.
         */
        private int college_id;
        private int question_rank_id;
        private int question_class_id;
        private int question_type_id;
        private int status;
        private String title_img;
        private String title_sound;
        private int answer_type;
        /**
         * The options are four separate Strings rather than a list, so code that picks an option
         * by right_answer needs its own mapping from that number to the matching getter.
         */
        private String answer_a;
        private String answer_b;
        private String answer_c;
        private String answer_d;
        private int right_answer;
        private String comment;
        private String bg_sound;
        /**
         * play_times is an int with no bound checked here, so zero or negative values are stored
         * as given.
         */
        private int play_times;

        /**
         * answer_d is followed by right_answer, comment, bg_sound and play_times, in the order the
         * presenter passes them.
         */
        public DataBean(int id, String created_at, String updated_at, String title, int college_id, int question_rank_id, int question_class_id, int question_type_id, int status, String title_img, String title_sound, int answer_type, String answer_a, String answer_b, String answer_c, String answer_d, int right_answer, String comment, String bg_sound, int play_times) {
            this.id = id;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.title = title;
            this.college_id = college_id;
            this.question_rank_id = question_rank_id;
            this.question_class_id = question_class_id;
            this.question_type_id = question_type_id;
            this.status = status;
            this.title_img = title_img;
            this.title_sound = title_sound;
            this.answer_type = answer_type;
            this.answer_a = answer_a;
            this.answer_b = answer_b;
            this.answer_c = answer_c;
            this.answer_d = answer_d;
            this.right_answer = right_answer;
            this.comment = comment;
            this.bg_sound = bg_sound;
            this.play_times = play_times;
        }

        public int getId() {
            return id;
        }

        public String getTitle_img() {
            return title_img;
        }

        public String getTitle_sound() {
            return title_sound;
        }

        public int getAnswer_type() {
            return answer_type;
        }

        public String getAnswer_a() {
            return answer_a;
        }

        public String getAnswer_b() {
            return answer_b;
        }

        public String getAnswer_c() {
            return answer_c;
        }

        public String getAnswer_d() {
            return answer_d;
        }

        public int getRight_answer() {
            return right_answer;
        }

        public String getBg_sound() {
            return bg_sound;
        }

        public int getPlay_times() {
            return play_times;
        }
    }
}
