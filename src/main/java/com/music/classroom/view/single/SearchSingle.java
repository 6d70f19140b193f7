/*
 * Process-wide search history of strings kept in one lazily created instance. addSearch appends
 * even when the same key is already present. deleteSearch removes only the first equal entry and
 * does nothing if none matches: [a, b, a] minus a becomes [b, a]. getSearchList returns the stored
 * list itself.
 */
package com.music.classroom.view.single;

import java.util.ArrayList;
import java.util.List;

public class SearchSingle {

    private List<String> list=new ArrayList<>();


    private static SearchSingle searchSingle;

    public static SearchSingle getInstance() {

        // 此处是双层验证，两个if都是非空验证，但是嵌套后作用显著。
        if (searchSingle == null) {
            // 当searchSingle为空的情况下，该类就进入了多线程时代，
            // 这时候就改使用同步机制，  synchronized

            synchronized (SearchSingle.class) {// 加上同步锁机制，保证只有一个线程进入判断中
                if (searchSingle == null) {// 当此判断为空的时候进入创建新的对象
                    searchSingle = new SearchSingle();
                }
            }
        }

        return searchSingle;

    }



    /**
     * 删除搜索记录
     */
    public void deleteSearch(String keys){
        list.remove(keys);
    }

    /**
     * 添加搜索记录
     */
    public void addSearch(String keys){
        list.add(keys);
    }


    public List<String> getSearchList(){

        return list;
    }

    /**
     * 全部清除
     */
    public void clearList(){
        list.clear();



    }


}
