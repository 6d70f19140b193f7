package com.music.classroom.bean.me;

/**
 * The user's point total (point), built by MyPointPresenter.
 */
public class MyPointBean {

    public static class DataBean {
        private int points;

        public DataBean(int points) {
            this.points = points;
        }

        public int getPoints() {
            return points;
        }
    }
}
