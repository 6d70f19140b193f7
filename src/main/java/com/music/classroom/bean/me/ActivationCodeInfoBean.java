/*
 * Holds one record as a DataBean of an id, a type string and a relate_id, all set by the
 * constructor and never changed; only type and relate_id have getters.
 */
package com.music.classroom.bean.me;

/**
 * What an exchange code unlocks (exchange_codes/info), built by ActivationCodeInfoPresenter.
 */
public class ActivationCodeInfoBean {

    public static class DataBean {
        private int id;
        private String type;
        private int relate_id;

        public DataBean(int id, String type, int relate_id) {
            this.id = id;
            this.type = type;
            this.relate_id = relate_id;
        }

        public String getType() {
            return type;
        }

        public int getRelate_id() {
            return relate_id;
        }
    }
}
