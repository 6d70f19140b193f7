/*
 * Models a notification row as a DataBeanX holding a string id, a creation time and an inner
 * DataBean with the message text and a user id. All values are set once through constructors and
 * there are no setters. The outer classes only group the nested types.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's notifications (notifications), built by MessageListPresenter.
 */
public class MessageBean {

    public static class DataBeanXX {

        public static class DataBeanX {
            private String id;
            /**
             * The notification's payload. getData returns it as stored, so a null payload reaches
             * the caller unchanged.
             */
            private MessageBean.DataBeanXX.DataBeanX.DataBean data;
            private String created_time;

            public DataBeanX(String id, MessageBean.DataBeanXX.DataBeanX.DataBean data, String created_time) {
                this.id = id;
                this.data = data;
                this.created_time = created_time;
            }

            public MessageBean.DataBeanXX.DataBeanX.DataBean getData() {
                return data;
            }

            public String getCreated_time() {
                return created_time;
            }

            public static class DataBean {
                private String content;
                private int user_id;

                public DataBean(String content, int user_id) {
                    this.content = content;
                    this.user_id = user_id;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
