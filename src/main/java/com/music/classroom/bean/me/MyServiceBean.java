/*
 * Describes one owned service as a flat DataBean plus a nested ServicenBean. The constructor takes
 * every value, including the nested ServicenBean, and the getters return them unchanged. There are
 * no setters, so a record cannot change after it is built. Callers reach the nested title and
 * identifier through getServicen, which returns null if null was passed in.
 */
package com.music.classroom.bean.me;

/**
 * The services the user owns (user_services), built by MyServicePresenter.
 */
public class MyServiceBean {

    public static class DataBean {
        private int id;
        private int user_id;
        private String service;
        private int college_id;
        private int rank_id;
        private String expired_at;
        private String kefu_id;
        private String qrcode;
        private String college_name;
        private String rank_name;
        /**
         * Held by reference: getServicen returns the same ServicenBean object that was passed to
         * the constructor.
         */
        private MyServiceBean.DataBean.ServicenBean servicen;

        /**
         * Assigns the arguments in parameter order with no checks. id, user_id, service and
         * kefu_id are stored but have no getter.
         */
        public DataBean(int id, int user_id, String service, int college_id, int rank_id, String expired_at, String kefu_id, String qrcode, String college_name, String rank_name, MyServiceBean.DataBean.ServicenBean servicen) {
            this.id = id;
            this.user_id = user_id;
            this.service = service;
            this.college_id = college_id;
            this.rank_id = rank_id;
            this.expired_at = expired_at;
            this.kefu_id = kefu_id;
            this.qrcode = qrcode;
            this.college_name = college_name;
            this.rank_name = rank_name;
            this.servicen = servicen;
        }

        public int getCollege_id() {
            return college_id;
        }

        public int getRank_id() {
            return rank_id;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getCollege_name() {
            return college_name;
        }

        public String getRank_name() {
            return rank_name;
        }

        public MyServiceBean.DataBean.ServicenBean getServicen() {
            return servicen;
        }

        /**
         * Declares getters only for identifier and title. Its id and qrcode are set through the
         * constructor and cannot be read afterwards, so the only readable qrcode on a service
         * record is DataBean.getQrcode.
         */
        public static class ServicenBean {
            private int id;
            private String identifier;
            private String title;
            private String qrcode;

            public ServicenBean(int id, String identifier, String title, String qrcode) {
                this.id = id;
                this.identifier = identifier;
                this.title = title;
                this.qrcode = qrcode;
            }

            public String getIdentifier() {
                return identifier;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
