/*
 * Holds the reply to a free-course sign-up as two plain holders: DataBean pairs the token with a
 * UserBean, and both are set once through constructors with no setters.
 */
package com.music.classroom.bean.main;

/**
 * The answer to the free-course sign-up: the new token and the user; FreeCoursePresenter builds its
 * DataBean.
 */
public class FreeCourseBean {

    public static class DataBean {

        private String token;
        private FreeCourseBean.DataBean.UserBean user;

        public DataBean(String token, FreeCourseBean.DataBean.UserBean user) {
            this.token = token;
            this.user = user;
        }

        public String getToken() {
            return token;
        }

        public FreeCourseBean.DataBean.UserBean getUser() {
            return user;
        }

        /**
         * Of the six user values only id can be read from outside; phone, user_no and the two
         * timestamps stay inside the object as received text.
         */
        public static class UserBean {

            private String name;
            private String phone;
            private String user_no;
            private String updated_at;
            private String created_at;
            private int id;

            public UserBean(String name, String phone, String user_no, String updated_at, String created_at, int id) {
                this.name = name;
                this.phone = phone;
                this.user_no = user_no;
                this.updated_at = updated_at;
                this.created_at = created_at;
                this.id = id;
            }

            public int getId() {
                return id;
            }
        }
    }
}
