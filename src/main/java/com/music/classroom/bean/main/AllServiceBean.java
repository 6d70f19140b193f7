package com.music.classroom.bean.main;

/**
 * The services that can be added to a course, one DataBean each; AllServicePresenter builds them.
 */
public class AllServiceBean {

    public static class DataBean {

        private int id;
        private String title;
        private String identifier;
        private String price;
        /** Whether the chip shows as selected; not from the server, and no screen sets it yet. */
        private boolean check;

        public DataBean(int id, String title, String identifier, String price) {
            this.id = id;
            this.title = title;
            this.identifier = identifier;
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public boolean isCheck() {
            return check;
        }
    }
}
