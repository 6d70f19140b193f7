package com.music.classroom.bean.main;

/**
 * The specifications (type and price) of a service, shown as chips; SpecificationsPresenter
 * builds one DataBean each.
 */
public class SpecificationsBean {

    public static class DataBean {

        private int id;
        private String type;
        private String price;
        /** Whether this item is selected on screen; set by the screen, not the server. */
        private boolean check;

        public DataBean(int id, String type, String price) {
            this.id = id;
            this.type = type;
            this.price = price;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getPrice() {
            return price;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
