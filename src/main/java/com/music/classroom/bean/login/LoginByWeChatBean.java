/*
 * Holds the token and user profile of a WeChat login. It has the same token-plus-UserBean shape as
 * LoginBean but is a distinct type, so the two results cannot be swapped for each other in code.
 */
package com.music.classroom.bean.login;

public class LoginByWeChatBean {

    public static class DataBean {
        private String token;
        private LoginByWeChatBean.DataBean.UserBean user;

        public DataBean(String token, LoginByWeChatBean.DataBean.UserBean user) {
            this.token = token;
            this.user = user;
        }

        public String getToken() {
            return token;
        }

        public LoginByWeChatBean.DataBean.UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String name;
            private String avatar;
            private String updated_at;
            private String created_at;
            private String phone;
            private int sex;
            private int id;

            /**
             * This argument order differs from the one in LoginBean's UserBean: it starts with
             * name and ends with sex and id. Code that builds both must not copy one call into the
             * other.
             */
            public UserBean(String name, String avatar, String updated_at, String created_at, String phone, int sex, int id) {
                this.name = name;
                this.avatar = avatar;
                this.updated_at = updated_at;
                this.created_at = created_at;
                this.phone = phone;
                this.sex = sex;
                this.id = id;
            }

            public String getPhone() {
                return phone;
            }

            public int getSex() {
                return sex;
            }

            public int getId() {
                return id;
            }
        }
    }
}
