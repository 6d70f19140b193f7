/*
 * Holds each followed teacher as a DataBean with the follow record's ids and a TeacherBean
 * carrying name, avatar and major. All values are set once through constructors and read through
 * getters.
 */
package com.music.classroom.bean.me;

/**
 * One page of the teachers the user follows (teacher_subscribes), built by MyFollowPresenter.
 */
public class MyFollowBean {

    public static class DataBeanX {

        public static class DataBean {
            private int id;
            /**
             * teacher_id is stored apart from teacher, so getTeacher_id returns it even when
             * teacher is null. It need not equal the teacher's own id, since each comes from its
             * own argument.
             */
            private int teacher_id;
            private int user_id;
            private MyFollowBean.DataBeanX.DataBean.TeacherBean teacher;

            public DataBean(int id, int teacher_id, int user_id, MyFollowBean.DataBeanX.DataBean.TeacherBean teacher) {
                this.id = id;
                this.teacher_id = teacher_id;
                this.user_id = user_id;
                this.teacher = teacher;
            }

            public int getTeacher_id() {
                return teacher_id;
            }

            public MyFollowBean.DataBeanX.DataBean.TeacherBean getTeacher() {
                return teacher;
            }

            public static class TeacherBean {
                private int id;
                private String name;
                private String avatar;
                private String major;

                public TeacherBean(int id, String name, String avatar, String major) {
                    this.id = id;
                    this.name = name;
                    this.avatar = avatar;
                    this.major = major;
                }

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getMajor() {
                    return major;
                }
            }
        }
    }
}
