/*
 * Describes each purchasable service as a DataBean whose fields are fixed by the constructor,
 * except price, which setPrice may replace, and check, which the constructor leaves at Java's
 * default false. A screen can therefore mark items and overwrite a price in place, and every
 * holder of the same DataBean reference sees those changes.
 */
package com.music.classroom.bean.main;

/**
 * The services that can be bought with a course order, one DataBean each; ServiceListPresenter
 * builds them.
 */
public class ServiceListBean {

    public static class DataBean {

        private int id;
        private String image;
        private String mobile_image;
        private String small_mobile_image;
        private String title;
        private String price;
        private String mark;
        private String desc;
        private boolean is_learning;
        private boolean is_question;
        private boolean is_buy;
        /** Whether this item is selected on screen; set by the screen, not the server. */
        private boolean check;

        /**
         * Does not take check, so a new DataBean always starts unselected; price, mark and desc
         * are adjacent Strings whose order must match the fields.
         */
        public DataBean(int id, String image, String mobile_image, String small_mobile_image, String title, String price, String mark, String desc, boolean is_learning, boolean is_question, boolean is_buy) {
            this.id = id;
            this.image = image;
            this.mobile_image = mobile_image;
            this.small_mobile_image = small_mobile_image;
            this.title = title;
            this.price = price;
            this.mark = mark;
            this.desc = desc;
            this.is_learning = is_learning;
            this.is_question = is_question;
            this.is_buy = is_buy;
        }

        public int getId() {
            return id;
        }

        public String getSmall_mobile_image() {
            return small_mobile_image;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        /**
         * The only setter for a field that comes from the constructor; the new value replaces
         * price for every reader of this object, so the previous value is lost unless saved first.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public String getMark() {
            return mark;
        }

        public boolean isIs_learning() {
            return is_learning;
        }

        public boolean isIs_question() {
            return is_question;
        }

        public boolean isIs_buy() {
            return is_buy;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
