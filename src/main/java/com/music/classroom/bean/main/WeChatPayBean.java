/*
 * Carries a set of payment parameters in one DataBean that cannot change after construction: the
 * constructor sets all seven Strings, and the getters return them unchanged for use in a payment
 * request.
 */
package com.music.classroom.bean.main;

/**
 * The WeChat payment parameters of an order, handed to the WeChat SDK's PayReq;
 * WeChatPayPresenter builds its DataBean.
 */
public class WeChatPayBean {

    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * timestamp is kept as a String rather than a number, so it can be passed on in exactly
         * the text form it was given.
         */
        private String timestamp;
        private String noncestr;
        /** The JSON key "package" (a Java keyword). */
        private String packageX;
        /**
         * sign is a signature computed over the other parameters, so none of them may be altered
         * between construction and use, or the payment request will be rejected.
         */
        private String sign;

        public DataBean(String appid, String partnerid, String prepayid, String timestamp, String noncestr, String packageX, String sign) {
            this.appid = appid;
            this.partnerid = partnerid;
            this.prepayid = prepayid;
            this.timestamp = timestamp;
            this.noncestr = noncestr;
            this.packageX = packageX;
            this.sign = sign;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
