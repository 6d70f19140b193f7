package com.music.classroom.bean.sing;

/**
 * One page of the sight-singing questions of a rank (sing_rate/list), built by SingListPresenter.
 */
public class SingListBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private String title;

            public DataBean(int id, String title) {
                this.id = id;
                this.title = title;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
