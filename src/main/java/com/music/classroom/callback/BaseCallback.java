package com.music.classroom.callback;

/**
 * Callback of a model request: onBefore when it starts, then onSuccess with the response text or
 * onFailure with the error, and onComplete when it has ended.
 */
public interface BaseCallback<T> {

    void onBefore();

    void onSuccess(T result);

    void onFailure(String error);

    void onComplete();
}
