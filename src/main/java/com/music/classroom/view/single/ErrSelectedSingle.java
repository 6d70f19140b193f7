/*
 * Process-wide list of Integer positions in one shared instance, created lazily by getInstance
 * with a second check inside a class lock. addWorks appends in call order and keeps duplicates.
 * getWorksList returns the stored list itself rather than a copy. clearList empties it before the
 * next round.
 */
package com.music.classroom.view.single;

import java.util.ArrayList;
import java.util.List;

public class ErrSelectedSingle {

    private List<Integer> list=new ArrayList<>();


    private static ErrSelectedSingle errIdSelectedSingle;

    public static ErrSelectedSingle getInstance() {

        // 此处是双层验证，两个if都是非空验证，但是嵌套后作用显著。
        if (errIdSelectedSingle == null) {
            // 当errIdSelectedSingle为空的情况下，该类就进入了多线程时代，
            // 这时候就改使用同步机制，  synchronized

            synchronized (ErrSelectedSingle.class) {// 加上同步锁机制，保证只有一个线程进入判断中
                if (errIdSelectedSingle == null) {// 当此判断为空的时候进入创建新的对象
                    errIdSelectedSingle = new ErrSelectedSingle();
                }
            }
        }

        return errIdSelectedSingle;

    }



    /**
     * 添加记录
     */
    public void addWorks(Integer pos){

        list.add(pos);


    }


    public List<Integer> getWorksList(){

        return list;
    }

    /**
     * 全部清除
     */
    public void clearList(){
       list.clear();



    }


}
