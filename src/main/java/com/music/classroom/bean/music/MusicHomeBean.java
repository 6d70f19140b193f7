package com.music.classroom.bean.music;

import java.util.List;

/**
 * Question-bank home: the colleges, each with its grade goods and whether the user has bought them.
 */
public class MusicHomeBean {

    public static class DataBean {
        private int college_id;
        private String name;
        /**
         * A path relative to the image host; the screen adds the host.
         */
        private String thumb;
        private List<MusicHomeBean.DataBean.GoodsBean> goods;

        public DataBean(int college_id, String name, String thumb, List<MusicHomeBean.DataBean.GoodsBean> goods) {
            this.college_id = college_id;
            this.name = name;
            this.thumb = thumb;
            this.goods = goods;
        }

        public int getCollege_id() {
            return college_id;
        }

        public String getThumb() {
            return thumb;
        }

        public List<MusicHomeBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        /**
         * The question bank of one grade (rank) of the college.
         */
        public static class GoodsBean {
            private boolean paid;
            private double price;
            private RankBean rank;

            public GoodsBean(boolean paid, double price, RankBean rank) {
                this.paid = paid;
                this.price = price;
                this.rank = rank;
            }

            public boolean isPaid() {
                return paid;
            }

            public RankBean getRank() {
                return rank;
            }

            public static class RankBean {
                private int id;
                private String name;

                public RankBean(int id, String name) {
                    this.id = id;
                    this.name = name;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
