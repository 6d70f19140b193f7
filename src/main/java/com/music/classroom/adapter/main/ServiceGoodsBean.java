package com.music.classroom.adapter.main;

/**
 * Service goods shown as images by NannyServiceAdapter, one DataBean each; ServiceGoodsPresenter
 * builds them. It lives in the adapter package because its users import it from there.
 */
public class ServiceGoodsBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private String image;

            public DataBean(int id, String image) {
                this.id = id;
                this.image = image;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
