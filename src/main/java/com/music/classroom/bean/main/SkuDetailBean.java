/*
 * Holds everything the course detail view needs about one sku in a tree of static nested data
 * classes: DataBean at the root with prices, counters and flags, CourseBean beneath it with its
 * teacher, items and evaluations, and GroupBuySkuBean and GroupBean beside it for group buying.
 * Each class is set once through its constructor and has no setters, so the tree is built from the
 * leaves upward and then only read. Prices and times are kept as text exactly as given, and nested
 * objects and lists are stored by reference, uncopied.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * A course sku as the course detail screen and its tabs show it: price, state, course with
 * teacher, items and evaluations, and the group buy and group (each null when none);
 * SkuDetailPresenter builds its DataBean.
 */
public class SkuDetailBean {

    public static class DataBean {

        private int id;
        private String title;
        /**
         * mode and order_status are plain ints with no named values in this class, so callers
         * compare them against raw numbers.
         */
        private int mode;
        /**
         * price and market_price are text; any arithmetic on them needs parsing first, e.g.
         * "199.00" becomes 199.0.
         */
        private String price;
        private String market_price;
        private int order_count;
        private int course_id;
        private boolean is_buy;
        private boolean is_collect;
        private boolean is_subscribe;
        private int order_status;
        /**
         * is_group_buy is passed separately from groupBuySkuBean, and the constructor does not
         * check that the two agree, so readers should test the object for null rather than rely on
         * the flag alone.
         */
        private boolean is_group_buy;
        /**
         * group_end_at stays a string as given, not parsed into a date, so comparing it with the
         * current time needs conversion by the caller.
         */
        private String group_end_at;
        private SkuDetailBean.DataBean.CourseBean course;
        /** JSON key "groupBuySku"; null when the sku has no group buy. */
        private SkuDetailBean.DataBean.GroupBuySkuBean groupBuySkuBean;
        /** The group open for this sku's group buy (its size and members); null when none. */
        private SkuDetailBean.DataBean.GroupBean group;

        /**
         * Sixteen arguments in field order; many neighbours share a type (the three booleans, and
         * the Strings title, price and market_price), so a mix-up compiles silently. The nested
         * course, group-buy sku and group are stored as passed, and null is accepted for each.
         */
        public DataBean(int id, String title, int mode, String price, String market_price, int order_count, int course_id, boolean is_buy, boolean is_collect, boolean is_subscribe, int order_status, boolean is_group_buy, String group_end_at, SkuDetailBean.DataBean.CourseBean course, SkuDetailBean.DataBean.GroupBuySkuBean groupBuySkuBean, SkuDetailBean.DataBean.GroupBean group) {
            this.id = id;
            this.title = title;
            this.mode = mode;
            this.price = price;
            this.market_price = market_price;
            this.order_count = order_count;
            this.course_id = course_id;
            this.is_buy = is_buy;
            this.is_collect = is_collect;
            this.is_subscribe = is_subscribe;
            this.order_status = order_status;
            this.is_group_buy = is_group_buy;
            this.group_end_at = group_end_at;
            this.course = course;
            this.groupBuySkuBean = groupBuySkuBean;
            this.group = group;
        }

        public int getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public String getPrice() {
            return price;
        }

        public int getCourse_id() {
            return course_id;
        }

        public boolean isIs_collect() {
            return is_collect;
        }

        public boolean isIs_subscribe() {
            return is_subscribe;
        }

        public int getOrder_status() {
            return order_status;
        }

        public boolean isIs_group_buy() {
            return is_group_buy;
        }

        public String getGroup_end_at() {
            return group_end_at;
        }

        /**
         * Returns the stored CourseBean itself; it can be null, and the lists inside it are the
         * same objects the course was built with.
         */
        public SkuDetailBean.DataBean.CourseBean getCourse() {
            return course;
        }

        /**
         * Callers must check the result before calling getSingle_price or getGroup_price on it,
         * since the constructor accepts null here.
         */
        public SkuDetailBean.DataBean.GroupBuySkuBean getGroupBuySkuBean() {
            return groupBuySkuBean;
        }

        /**
         * The course behind the sku, with its schedule fields as text and its teacher, items and
         * evaluations nested; the items and evaluates lists keep the order they were built in.
         */
        public static class CourseBean {

            private int id;
            private String title;
            private String pc_img;
            private String desc;
            private String content;
            /**
             * start_day, start_time and end_time are separate strings, stored without parsing or
             * any check that the end follows the start.
             */
            private String start_day;
            private String start_time;
            private int order_num;
            private String end_time;
            private int teacher_id;
            /**
             * periods is a count as given; nothing here derives it from items, so it need not
             * equal items.size().
             */
            private int periods;
            private String mobile_img;
            private String small_mobile_img;
            private String test_path;
            private SkuDetailBean.DataBean.CourseBean.TeacherBean teacher;
            private List<SkuDetailBean.DataBean.CourseBean.ItemsBean> items;
            private List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> evaluates;

            /**
             * Seventeen arguments in field order; the runs of Strings from title to start_time and
             * from mobile_img to test_path make swaps easy to miss.
             */
            public CourseBean(int id, String title, String pc_img, String desc, String content, String start_day, String start_time, int order_num, String end_time, int teacher_id, int periods, String mobile_img, String small_mobile_img, String test_path, SkuDetailBean.DataBean.CourseBean.TeacherBean teacher, List<SkuDetailBean.DataBean.CourseBean.ItemsBean> items, List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> evaluates) {
                this.id = id;
                this.title = title;
                this.pc_img = pc_img;
                this.desc = desc;
                this.content = content;
                this.start_day = start_day;
                this.start_time = start_time;
                this.order_num = order_num;
                this.end_time = end_time;
                this.teacher_id = teacher_id;
                this.periods = periods;
                this.mobile_img = mobile_img;
                this.small_mobile_img = small_mobile_img;
                this.test_path = test_path;
                this.teacher = teacher;
                this.items = items;
                this.evaluates = evaluates;
            }

            public String getTitle() {
                return title;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getTeacher_id() {
                return teacher_id;
            }

            public int getPeriods() {
                return periods;
            }

            public String getMobile_img() {
                return mobile_img;
            }

            public String getTest_path() {
                return test_path;
            }

            /**
             * Returns the stored list itself, so changes through it change the course; a null list
             * given to the constructor comes back as null.
             */
            public List<SkuDetailBean.DataBean.CourseBean.ItemsBean> getItems() {
                return items;
            }

            public List<SkuDetailBean.DataBean.CourseBean.EvaluatesBean> getEvaluates() {
                return evaluates;
            }

            /**
             * One evaluation of the course, with the author's name and avatar held as text in the
             * object itself rather than as a link to another object; created_at stays an unparsed
             * string.
             */
            public static class EvaluatesBean {

                private int id;
                private int course_id;
                private int user_id;
                private String content;
                private String created_at;
                private String name;
                private String avatar;

                public EvaluatesBean(int id, int course_id, int user_id, String content, String created_at, String name, String avatar) {
                    this.id = id;
                    this.course_id = course_id;
                    this.user_id = user_id;
                    this.content = content;
                    this.created_at = created_at;
                    this.name = name;
                    this.avatar = avatar;
                }

                public String getContent() {
                    return content;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }

            public static class ItemsBean {

                private int id;
                private int course_id;
                private String title;
                private String desc;

                public ItemsBean(int id, int course_id, String title, String desc) {
                    this.id = id;
                    this.course_id = course_id;
                    this.title = title;
                    this.desc = desc;
                }

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }
            }

            public static class TeacherBean {

                private int id;
                private String name;
                private String avatar;
                private String desc;

                public TeacherBean(int id, String name, String avatar, String desc) {
                    this.id = id;
                    this.name = name;
                    this.avatar = avatar;
                    this.desc = desc;
                }
            }
        }

        /**
         * order_count and group_size are separate ints with no check between them, and orders
         * holds the OrdersBean list as passed, uncopied.
         */
        public static class GroupBean {

            private int id;
            private int order_count;
            private int group_size;
            private List<SkuDetailBean.DataBean.GroupBean.OrdersBean> orders;

            public GroupBean(int id, int order_count, int group_size, List<SkuDetailBean.DataBean.GroupBean.OrdersBean> orders) {
                this.id = id;
                this.order_count = order_count;
                this.group_size = group_size;
                this.orders = orders;
            }

            /**
             * Carries a name and avatar as text and a group_id that is not checked against the
             * enclosing GroupBean's id.
             */
            public static class OrdersBean {

                private int id;
                private int group_id;
                private String name;
                private String avatar;

                public OrdersBean(int id, int group_id, String name, String avatar) {
                    this.id = id;
                    this.group_id = group_id;
                    this.name = name;
                    this.avatar = avatar;
                }
            }
        }

        /**
         * single_price and group_price are separate strings, so showing their difference means
         * parsing both first, e.g. "99.00" and "79.00" give 20.0.
         */
        public static class GroupBuySkuBean {

            private int id;
            private int group_id;
            private int course_id;
            private int sku_id;
            private String single_price;
            private String group_price;
            private String total_amount;
            private int order_count;
            private String created_at;
            private String updated_at;

            public GroupBuySkuBean(int id, int group_id, int course_id, int sku_id, String single_price, String group_price, String total_amount, int order_count, String created_at, String updated_at) {
                this.id = id;
                this.group_id = group_id;
                this.course_id = course_id;
                this.sku_id = sku_id;
                this.single_price = single_price;
                this.group_price = group_price;
                this.total_amount = total_amount;
                this.order_count = order_count;
                this.created_at = created_at;
                this.updated_at = updated_at;
            }

            public String getSingle_price() {
                return single_price;
            }

            public String getGroup_price() {
                return group_price;
            }
        }
    }
}
