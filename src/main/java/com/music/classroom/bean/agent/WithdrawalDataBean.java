package com.music.classroom.bean.agent;

/**
 * The totals of the withdrawal management screen (all withdrawn, waiting);
 * WithdrawalDataPresenter builds its DataBean.
 */
public class WithdrawalDataBean {

    public static class DataBean {

        private String total;
        private String wait;

        public DataBean(String total, String wait) {
            this.total = total;
            this.wait = wait;
        }

        public String getTotal() {
            return total;
        }

        public String getWait() {
            return wait;
        }
    }
}
