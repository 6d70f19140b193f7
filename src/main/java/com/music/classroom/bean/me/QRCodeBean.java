package com.music.classroom.bean.me;

/**
 * The text of a teacher's invite QR code (web/member/teacher/share), built by QRCodePresenter.
 */
public class QRCodeBean {

    public static class DataBean {
        private String erweima;

        public DataBean(String erweima) {
            this.erweima = erweima;
        }

        public String getErweima() {
            return erweima;
        }
    }
}
