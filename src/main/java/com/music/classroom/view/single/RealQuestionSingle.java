/*
 * Process-wide record of Boolean results in the order addWorks receives them, kept in one instance
 * that is created lazily on the first getInstance. getWorksList returns the stored list, so its
 * size and entries follow later adds and clearList. For example, adding true and then false gives
 * [true, false].
 */
package com.music.classroom.view.single;

import java.util.ArrayList;
import java.util.List;

public class RealQuestionSingle {
    private List<Boolean> list = new ArrayList<>();


    private static RealQuestionSingle realQuestionSingle;

    public static RealQuestionSingle getInstance() {

        // 此处是双层验证，两个if都是非空验证，但是嵌套后作用显著。
        if (realQuestionSingle == null) {
            // 当realQuestionSingle为空的情况下，该类就进入了多线程时代，
            // 这时候就改使用同步机制，  synchronized

            synchronized (ErrIdSelectedSingle.class) {// 加上同步锁机制，保证只有一个线程进入判断中
                if (realQuestionSingle == null) {// 当此判断为空的时候进入创建新的对象
                    realQuestionSingle = new RealQuestionSingle();
                }
            }
        }

        return realQuestionSingle;

    }


    /**
     * 添加记录
     */
    public void addWorks(boolean is_true) {

        list.add(is_true);


    }


    public List<Boolean> getWorksList() {

        return list;
    }

    /**
     * 全部清除
     */
    public void clearList() {
        list.clear();


    }


}
