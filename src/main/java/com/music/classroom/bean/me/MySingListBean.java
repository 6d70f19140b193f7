/*
 * Pairs a singing attempt (LogBean) with the question it answered (QuestionBean) and a comment
 * string inside DataBeanX.DataBean, and DataBeanX itself has no fields. Both nested beans are
 * built first and handed to the DataBean constructor, which keeps the references as given. Nothing
 * can be set after construction. Several stored fields have no getter, so readers see only the
 * score, the tone string, the comment, and the question's id, title, image and background sound.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's sight-singing results (question/training/sing/score/list), built by
 * MySingListPresenter.
 */
public class MySingListBean {

    public static class DataBeanX {

        public static class DataBean {
            private MySingListBean.DataBeanX.DataBean.LogBean log;
            private MySingListBean.DataBeanX.DataBean.QuestionBean question;
            /**
             * Free-text comment stored as passed. It may be null or empty, and getComment does not
             * substitute a default.
             */
            private String comment;

            public DataBean(MySingListBean.DataBeanX.DataBean.LogBean log, MySingListBean.DataBeanX.DataBean.QuestionBean question, String comment) {
                this.log = log;
                this.question = question;
                this.comment = comment;
            }

            public MySingListBean.DataBeanX.DataBean.LogBean getLog() {
                return log;
            }

            public MySingListBean.DataBeanX.DataBean.QuestionBean getQuestion() {
                return question;
            }

            public String getComment() {
                return comment;
            }

            public static class LogBean {
                private int id;
                private String created_at;
                private String updated_at;
                private int qid;
                /**
                 * in_std_tone is a plain String. This class does not parse or check its format and
                 * only returns it through getIn_std_tone.
                 */
                private String in_std_tone;
                /**
                 * score is a double, so a value such as 87.5 keeps its fraction, and this class
                 * does no rounding.
                 */
                private double score;

                public LogBean(int id, String created_at, String updated_at, int qid, String in_std_tone, double score) {
                    this.id = id;
                    this.created_at = created_at;
                    this.updated_at = updated_at;
                    this.qid = qid;
                    this.in_std_tone = in_std_tone;
                    this.score = score;
                }

                public String getIn_std_tone() {
                    return in_std_tone;
                }

                public double getScore() {
                    return score;
                }
            }

            /**
             * Only id, title, title_img and bg_sound have getters. title_sound, play_times,
             * standard_tone, standard_human_tone, college_id, rank_id and status are stored but
             * cannot be read back through this class.
             */
            public static class QuestionBean {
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

                public QuestionBean(int id, String title, String title_img, int college_id, int rank_id, String title_sound, String bg_sound, int play_times, String standard_tone, String standard_human_tone, int status) {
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

                public String getTitle() {
                    return title;
                }

                public String getTitle_img() {
                    return title_img;
                }

                public String getBg_sound() {
                    return bg_sound;
                }
            }
        }
    }
}
