/*
 * Nests three value levels: a DataBean per college carries its GoodsBean list, and each GoodsBean
 * pairs one RankBean (id and name) with a paid flag. To learn whether a rank is bought, a caller
 * walks getGoods() and reads isPaid() beside getRank(). Every level is filled only through its
 * constructor, and no class here has a setter.
 */
package com.music.classroom.bean.sing;

import java.util.List;

/**
 * The colleges of the sight-singing page with their ranks and whether each is paid
 * (sing_question), built by AiSingListPresenter.
 */
public class AiSingListBean {

    public static class DataBean {
        private int college_id;
        private String name;
        private String thumb;
        private String logo;
        private String chief;
        /**
         * The list reference is kept as passed and getGoods() returns that same list, so edits by
         * any holder are seen by all; it stays null if null was passed.
         */
        private List<AiSingListBean.DataBean.GoodsBean> goods;

        public DataBean(int college_id, String name, String thumb, String logo, String chief, List<AiSingListBean.DataBean.GoodsBean> goods) {
            this.college_id = college_id;
            this.name = name;
            this.thumb = thumb;
            this.logo = logo;
            this.chief = chief;
            this.goods = goods;
        }

        public int getCollege_id() {
            return college_id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public String getLogo() {
            return logo;
        }

        public String getChief() {
            return chief;
        }

        public List<AiSingListBean.DataBean.GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {
            /**
             * A primitive boolean, so it is never null; it holds exactly the value the constructor
             * received.
             */
            private boolean paid;
            private AiSingListBean.DataBean.GoodsBean.RankBean rank;

            public GoodsBean(boolean paid, AiSingListBean.DataBean.GoodsBean.RankBean rank) {
                this.paid = paid;
                this.rank = rank;
            }

            public boolean isPaid() {
                return paid;
            }

            public AiSingListBean.DataBean.GoodsBean.RankBean getRank() {
                return rank;
            }

            public static class RankBean {
                private int id;
                private String name;

                public RankBean(int id, String name) {
                    this.id = id;
                    this.name = name;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
