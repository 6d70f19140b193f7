/*
 * Holds the settings of one HTTP request, filled by chained setters that each return this, and
 * leaves sending to the subclass's execute, which reads these fields and reports through the given
 * BaseCallback.
 */
package com.music.classroom.model.base;

import com.music.classroom.callback.BaseCallback;

import java.util.Map;

/**
 * Model层基类
 *
 */

public abstract class BaseModel<T> {

    protected String url;
    protected String token;
    /**
     * Keys and values are paired by array position, so the two arrays must be set in the same
     * order.
     */
    protected String[] mParamsKey;
    protected String[] mParamsValue;

    public BaseModel url(String url) {
        this.url = url;
        return this;
    }

    public BaseModel token(String token) {
        this.token = token;
        return this;
    }

    public BaseModel paramKey(String... mParamsKey) {
        this.mParamsKey = mParamsKey;
        return this;
    }

    public BaseModel paramValue(String... mParamsValue) {
        this.mParamsValue = mParamsValue;
        return this;
    }

    public abstract void execute(BaseCallback<T> callback);

    /**
     * get请求
     */
    protected void requestGetAPI(String url, BaseCallback<T> callback) {

    }

    /**
     * post请求
     */
    protected void requestPostAPI(String url, Map params, BaseCallback<T> callback) {

    }
}
