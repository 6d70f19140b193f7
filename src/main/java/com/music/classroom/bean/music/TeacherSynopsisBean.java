/*
 * Holds one teacher's profile in a DataBean whose nine values are set once by the constructor;
 * getters read back teacher_id, thumb, name, desc and kefu, and there are no setters.
 */
package com.music.classroom.bean.music;

/**
 * A teacher's short profile: photo, name, description and the customer-service QR code (kefu).
 */
public class TeacherSynopsisBean {

    public static class DataBean {
        private int id;
        private int teacher_id;
        private String thumb;
        private String name;
        private String desc;
        private String content;
        private String created_at;
        private String updated_at;
        private String kefu;

        /**
         * The seven String parameters from thumb to kefu are adjacent, so a call that misorders
         * them compiles and stores, for example, the name as the photo.
         */
        public DataBean(int id, int teacher_id, String thumb, String name, String desc, String content, String created_at, String updated_at, String kefu) {
            this.id = id;
            this.teacher_id = teacher_id;
            this.thumb = thumb;
            this.name = name;
            this.desc = desc;
            this.content = content;
            this.created_at = created_at;
            this.updated_at = updated_at;
            this.kefu = kefu;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getThumb() {
            return thumb;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getKefu() {
            return kefu;
        }
    }
}
