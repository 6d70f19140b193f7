/*
 * Holds the result of a login: a session token paired with the logged-in user's profile. The token
 * and the UserBean are set together by the DataBean constructor and cannot be changed afterwards,
 * so a new login result needs a new DataBean.
 */
package com.music.classroom.bean.login;

public class LoginBean {

    public static class DataBean {
        private String token;
        private LoginBean.DataBean.UserBean user;

        public DataBean(String token, LoginBean.DataBean.UserBean user) {
            this.token = token;
            this.user = user;
        }

        public String getToken() {
            return token;
        }

        public LoginBean.DataBean.UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private int id;
            private String name;
            private String avatar;
            private String phone;
            private int sex;
            private String birth;
            private String address;
            private String created_at;
            private String updated_at;

            /**
             * The constructor takes nine values, with the int sex placed between phone and birth.
             * The date-like fields are plain Strings and are stored without parsing or checking.
             */
            public UserBean(int id, String name, String avatar, String phone, int sex, String birth, String address, String created_at, String updated_at) {
                this.id = id;
                this.name = name;
                this.avatar = avatar;
                this.phone = phone;
                this.sex = sex;
                this.birth = birth;
                this.address = address;
                this.created_at = created_at;
                this.updated_at = updated_at;
            }

            public int getId() {
                return id;
            }

            public String getPhone() {
                return phone;
            }

            public int getSex() {
                return sex;
            }
        }
    }
}
