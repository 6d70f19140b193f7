package com.music.classroom.bean.agent;

/**
 * The kind of activity behind a scanned distributor code (e.g. "coupon"); AgentTypePresenter builds
 * its DataBean.
 */
public class AgentTypeBean {

    public static class DataBean {

        private String active_type;

        public DataBean(String active_type) {
            this.active_type = active_type;
        }

        public String getActive_type() {
            return active_type;
        }
    }
}
