package com.music.classroom.bean.music;

/**
 * Answer to handing in a sung take: the log id under which its score is later asked for.
 */
public class RateSingBean {

    public static class DataBean {
        private int log_id;

        public DataBean(int log_id) {
            this.log_id = log_id;
        }

        public int getLog_id() {
            return log_id;
        }
    }
}
