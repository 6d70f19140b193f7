/*
 * Models a received chat message as three linked objects. ParamsBean holds the envelope, the time
 * and whether the sender is the current user, and owns one MessageBean with the content and one
 * UserinfoBean with the sender's avatar and nickname. All three are filled only through
 * constructors, so a caller builds the inner two first and passes them to the ParamsBean
 * constructor.
 */
package com.music.classroom.bean.im;

/**
 * A chat message received over the websocket (code 20002), as ImJsonUtils and ChatFragment build
 * it: sender (user_info), message and whether it is the user's own (is_me).
 */
public class ImBean {

    public static class ParamsBean {
        private int code;
        private String created_at;
        private boolean is_me;
        private ImBean.ParamsBean.MessageBean message;
        /**
         * The JSON key is user_info; the code reads it through getUserinfo().
         */
        private ImBean.ParamsBean.UserinfoBean user_info;

        public ParamsBean(int code, String created_at, boolean is_me, ImBean.ParamsBean.MessageBean message, ImBean.ParamsBean.UserinfoBean user_info) {
            this.code = code;
            this.created_at = created_at;
            this.is_me = is_me;
            this.message = message;
            this.user_info = user_info;
        }

        public String getCreated_at() {
            return created_at;
        }

        /**
         * The name isIs_me comes from putting the usual boolean prefix is before the field is_me.
         * It returns the flag exactly as passed to the constructor.
         */
        public boolean isIs_me() {
            return is_me;
        }

        public ImBean.ParamsBean.MessageBean getMessage() {
            return message;
        }

        public ImBean.ParamsBean.UserinfoBean getUserinfo() {
            return user_info;
        }

        public static class MessageBean {
            private String message;
            private int msg_type;
            private int room_id;

            public MessageBean(String message, int msg_type, int room_id) {
                this.message = message;
                this.msg_type = msg_type;
                this.room_id = room_id;
            }

            public String getMessage() {
                return message;
            }

            /**
             * msg_type is returned as a bare int. This class gives its values no meaning of their
             * own and performs no checks on them.
             */
            public int getMsg_type() {
                return msg_type;
            }
        }

        public static class UserinfoBean {
            private int user_id;
            private int room_id;
            private String avatar;
            private String nickname;

            public UserinfoBean(int user_id, int room_id, String avatar, String nickname) {
                this.user_id = user_id;
                this.room_id = room_id;
                this.avatar = avatar;
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
