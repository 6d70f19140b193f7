/*
 * Carries one member row as a DataBean whose six fields are set once in the constructor and each
 * exposed by a getter; DataBeanX adds no state and only nests it.
 */
package com.music.classroom.bean.agent;

/**
 * Members of the agent's list (claimed ones and those waiting to be claimed); AgentMemberPresenter
 * builds one DataBean a member, page by page.
 */
public class AgentMemberBean {

    public static class DataBeanX {

        public static class DataBean {

            private int id;
            private String user_no;
            private String name;
            private String avatar;
            private String phone;
            /**
             * released_at is kept as the raw string given to the constructor, with no parsing or
             * null check, so a member built without one yields null from getReleased_at.
             */
            private String released_at;

            /**
             * user_no, name, avatar, phone and released_at are five String parameters in a row;
             * their order here is the only thing that keeps each value in its own field.
             */
            public DataBean(int id, String user_no, String name, String avatar, String phone, String released_at) {
                this.id = id;
                this.user_no = user_no;
                this.name = name;
                this.avatar = avatar;
                this.phone = phone;
                this.released_at = released_at;
            }

            public int getId() {
                return id;
            }

            public String getUser_no() {
                return user_no;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getPhone() {
                return phone;
            }

            public String getReleased_at() {
                return released_at;
            }
        }
    }
}
