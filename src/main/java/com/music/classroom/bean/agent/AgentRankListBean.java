package com.music.classroom.bean.agent;

/**
 * The distributor levels offered by the edit-distributor popup's spinner; AgentRankListPresenter
 * builds one DataBean a level.
 */
public class AgentRankListBean {

    public static class DataBean {

        private int id;
        private String title;

        public DataBean(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        /** The level's name, shown by the edit-distributor spinner (MySpinnerEditDistributorAdapter). */
        public String getTitle() {
            return title;
        }
    }
}
