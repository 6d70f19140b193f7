/*
 * Holds the key returned after a code is requested, plus an expiry time that is stored without a
 * getter.
 */
package com.music.classroom.bean.login;

public class SendCodeBean {

    public static class DataBean {
        private String key;
        private String expired_at;

        public DataBean(String key, String expired_at) {
            this.key = key;
            this.expired_at = expired_at;
        }

        public String getKey() {
            return key;
        }
    }
}
