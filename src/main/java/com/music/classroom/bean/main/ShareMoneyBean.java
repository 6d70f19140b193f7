/*
 * Nests the cash-back data three levels deep: each DataBean has a title and a list of SkusBean,
 * and each SkusBean points to one CourseBean with the course title, start time and small image.
 * All three are static nested classes whose state is set only by the constructor, with no setters,
 * so they are built from the bottom up: course first, then sku, then group.
 */
package com.music.classroom.bean.main;

import java.util.List;

/**
 * The cash-back activity: groups of course skus, one DataBean a group; ShareMoneyPresenter builds
 * them.
 */
public class ShareMoneyBean {

    public static class DataBean {

        private String title;
        private List<ShareMoneyBean.DataBean.SkusBean> skus;

        public DataBean(String title, List<ShareMoneyBean.DataBean.SkusBean> skus) {
            this.title = title;
            // The list is kept as the same reference the constructor got, and getSkus hands it
            // back uncopied, so adding or removing through the getter changes this group.
            this.skus = skus;
        }

        public String getTitle() {
            return title;
        }

        public List<ShareMoneyBean.DataBean.SkusBean> getSkus() {
            return skus;
        }

        public static class SkusBean {

            private int id;
            private int course_id;
            /**
             * price and market_price are text, not numbers; to compare or add them a caller must
             * parse them, e.g. "49.90" gives 49.9, and Double.parseDouble throws on null or
             * non-numeric input.
             */
            private String price;
            private String market_price;
            private ShareMoneyBean.DataBean.SkusBean.CourseBean course;

            public SkusBean(int id, int course_id, String price, String market_price, ShareMoneyBean.DataBean.SkusBean.CourseBean course) {
                this.id = id;
                this.course_id = course_id;
                this.price = price;
                this.market_price = market_price;
                this.course = course;
            }

            public int getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Returns the stored course as is; it is null when the sku was built with null, so
             * reading its title needs a check first.
             */
            public ShareMoneyBean.DataBean.SkusBean.CourseBean getCourse() {
                return course;
            }

            public static class CourseBean {

                private int id;
                private String title;
                private String start_time;
                private String end_time;
                private String mobile_img;
                private String small_mobile_img;

                public CourseBean(int id, String title, String start_time, String end_time, String mobile_img, String small_mobile_img) {
                    this.id = id;
                    this.title = title;
                    this.start_time = start_time;
                    this.end_time = end_time;
                    this.mobile_img = mobile_img;
                    this.small_mobile_img = small_mobile_img;
                }

                public String getTitle() {
                    return title;
                }

                public String getStart_time() {
                    return start_time;
                }

                public String getSmall_mobile_img() {
                    return small_mobile_img;
                }
            }
        }
    }
}
