/*
 * Describes one level of the level management list as an immutable DataBean nested in DataBeanX.
 * Neither wrapper holds state, so code reaches the record as AgentLevelsBean.DataBeanX.DataBean.
 * All eight fields are set by the constructor, and each has a getter.
 */
package com.music.classroom.bean.agent;

/**
 * Distributor levels of the level management list, one DataBean a level with its three
 * commission rates; AgentLevelsPresenter builds them page by page.
 */
public class AgentLevelsBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private String title;
            private String level_num;
            /**
             * rate, two_rate and three_rate stay strings, as does level_num, so a value such as
             * "0.15" reaches the screen unrounded and unparsed; comparing or summing them needs an
             * explicit parse by the caller.
             */
            private String rate;
            private String two_rate;
            private String three_rate;
            private int is_staff;
            private String created_at;

            /**
             * rate, two_rate and three_rate are adjacent String parameters, so passing them out of
             * order compiles and swaps the displayed rates without any error.
             */
            public DataBean(int id, String title, String level_num, String rate, String two_rate, String three_rate, int is_staff, String created_at) {
                this.id = id;
                this.title = title;
                this.level_num = level_num;
                this.rate = rate;
                this.two_rate = two_rate;
                this.three_rate = three_rate;
                this.is_staff = is_staff;
                this.created_at = created_at;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getLevel_num() {
                return level_num;
            }

            public String getRate() {
                return rate;
            }

            public String getTwo_rate() {
                return two_rate;
            }

            public String getThree_rate() {
                return three_rate;
            }

            public int getIs_staff() {
                return is_staff;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
