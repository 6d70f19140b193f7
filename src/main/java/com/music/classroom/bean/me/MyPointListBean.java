/*
 * Holds one point record inside the nested DataBeanX.DataBean, and DataBeanX declares no fields of
 * its own. Each field is set once by the constructor, and there are no setters.
 */
package com.music.classroom.bean.me;

/**
 * One page of the user's point records (point/list), built by MyPointListPresenter.
 */
public class MyPointListBean {

    public static class DataBeanX {

        public static class DataBean {
            private String created_at;
            private int user_id;
            private boolean incr;
            private int num;
            private int source;
            private String source_alias;

            /**
             * Stores all six arguments as given, with no null or range checks. user_id and source
             * have no getter, so after construction only the other four values can be read back.
             */
            public DataBean(String created_at, int user_id, boolean incr, int num, int source, String source_alias) {
                this.created_at = created_at;
                this.user_id = user_id;
                this.incr = incr;
                this.num = num;
                this.source = source;
                this.source_alias = source_alias;
            }

            public String getCreated_at() {
                return created_at;
            }

            public boolean isIncr() {
                return incr;
            }

            public int getNum() {
                return num;
            }

            public String getSource_alias() {
                return source_alias;
            }
        }
    }
}
