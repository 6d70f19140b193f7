/*
 * Holds a course type with its list of attributes, and each attribute with its list of selectable
 * values. Each value's check flag is the one field here that can change after construction,
 * through setCheck. Selection state therefore lives on the value objects themselves, inside the
 * lists that were passed in.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * The attributes of a course type (e.g. ranks) with their values, for the course filters;
 * CourseInfoPresenter builds its DataBean.
 */
public class CourseInfoBean {

    public static class DataBean {

        private int id;
        private String title;
        private List<CourseInfoBean.DataBean.AttrsBean> attrs;

        public DataBean(int id, String title, List<CourseInfoBean.DataBean.AttrsBean> attrs) {
            this.id = id;
            this.title = title;
            this.attrs = attrs;
        }

        public List<CourseInfoBean.DataBean.AttrsBean> getAttrs() {
            return attrs;
        }

        public static class AttrsBean {

            private int id;
            private int type_id;
            private String attr_name;
            private String attr_type;
            /**
             * attr_value_list is a single String, while attr_value_format is a list of value
             * objects. Both are passed in separately, and nothing here keeps them in step.
             */
            private String attr_value_list;
            private List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> attr_value_format;

            public AttrsBean(int id, int type_id, String attr_name, String attr_type, String attr_value_list, List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> attr_value_format) {
                this.id = id;
                this.type_id = type_id;
                this.attr_name = attr_name;
                this.attr_type = attr_type;
                this.attr_value_list = attr_value_list;
                this.attr_value_format = attr_value_format;
            }

            public String getAttr_name() {
                return attr_name;
            }

            public List<CourseInfoBean.DataBean.AttrsBean.AttrValueFormatBean> getAttr_value_format() {
                return attr_value_format;
            }

            public static class AttrValueFormatBean {

                private int id;
                private String sort;
                private String title;
                /** Whether this item is selected on screen; set by the screen, not the server. */
                private boolean check;

                /**
                 * The constructor leaves check at false, the default for a boolean field, so every
                 * value starts unselected until setCheck is called.
                 */
                public AttrValueFormatBean(int id, String sort, String title) {
                    this.id = id;
                    this.sort = sort;
                    this.title = title;
                }

                public String getTitle() {
                    return title;
                }

                public boolean isCheck() {
                    return check;
                }

                /**
                 * setCheck changes only this value. To make a choice exclusive within one
                 * attribute, the other values in that attribute's list must be cleared as well.
                 */
                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
