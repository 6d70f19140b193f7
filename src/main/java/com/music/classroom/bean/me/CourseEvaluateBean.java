/*
 * Holds course reviews as plain objects filled once through constructors. The outer class and
 * DataBeanX have no fields and only group the nested types. Each DataBean pairs a review's text
 * and creation time with a UserBean for its author. No type here has a setter, so a row cannot
 * change after it is built.
 */
package com.music.classroom.bean.me;

/**
 * One page of a course's reviews (course_evaluates), built by CourseEvaluateListPresenter.
 */
public class CourseEvaluateBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            private String content;
            private String created_at;
            /**
             * The review's author, stored as passed, so getUser returns null if the constructor
             * was given null.
             */
            private CourseEvaluateBean.DataBeanX.DataBean.UserBean user;

            public DataBean(int id, String content, String created_at, CourseEvaluateBean.DataBeanX.DataBean.UserBean user) {
                this.id = id;
                this.content = content;
                this.created_at = created_at;
                this.user = user;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public CourseEvaluateBean.DataBeanX.DataBean.UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private int id;
                private String name;
                private String avatar;

                public UserBean(int id, String name, String avatar) {
                    this.id = id;
                    this.name = name;
                    this.avatar = avatar;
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
}
