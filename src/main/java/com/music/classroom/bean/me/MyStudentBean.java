/*
 * Wraps one student entry as DataBeanX.DataBean holding an id, a name and an avatar string. The
 * constructor sets them once and the three getters return them unchanged, and DataBeanX adds no
 * fields.
 */
package com.music.classroom.bean.me;

/**
 * One page of a teacher's students (mileye/stu), built by MyStudentPresenter.
 */
public class MyStudentBean {

    public static class DataBeanX {

        public static class DataBean {
            private int user_id;
            private String name;
            private String avatar;

            public DataBean(int user_id, String name, String avatar) {
                this.user_id = user_id;
                this.name = name;
                this.avatar = avatar;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
