/*
 * Models one attempt row as a DataBean with an id, a creation time, a time value and an error
 * count. All four are fixed by the constructor and read only through getters. The outer classes
 * only group the nested types.
 */
package com.music.classroom.bean.me;

/**
 * One page of a student's mock-training attempts for one class (mileye/statics/class/item/list),
 * built by MoNiErrorDetailPresenter.
 */
public class MoNiErrorBottomBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private String created_at;
            private int time;
            private int err_num;

            public DataBean(int id, String created_at, int time, int err_num) {
                this.id = id;
                this.created_at = created_at;
                this.time = time;
                this.err_num = err_num;
            }

            public int getId() {
                return id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getTime() {
                return time;
            }

            public int getErr_num() {
                return err_num;
            }
        }
    }
}
