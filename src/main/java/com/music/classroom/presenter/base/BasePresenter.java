package com.music.classroom.presenter.base;

import com.music.classroom.iView.base.BaseIView;

/**
 * Presenter base: holds the view it reports to between attachView and detachView.
 */
public class BasePresenter<V extends BaseIView> {

    private V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
