package com.music.classroom.bean.im;

/**
 * A command sent over the chat websocket, written to JSON with Gson: {action, params {room_id,
 * message, msg_type}} (action 1 join, 2 leave, 4 send; msg_type 1 text, 2 image, 3 video, 4 audio).
 */
public class ImSendBean {
    private int action;
    private ImSendBean.ParamsBean params;

    public void setAction(int action) {
        this.action = action;
    }

    public void setParams(ImSendBean.ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private int room_id;
        private String message;
        private int msg_type;

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }
    }
}
