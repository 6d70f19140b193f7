/*
 * Base for the app's fragments. onCreateView inflates the subclass's layout and stores the host
 * activity as mContext. It then calls initAllMembersView and initView, in that order, so arguments
 * are read before views are bound. Loading, phone and 401 calls are passed on to the host, cast to
 * BaseActivity. Toast and error calls do nothing here.
 */
package com.music.classroom.view.fragmen.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.music.classroom.iView.base.BaseIView;
import com.music.classroom.view.activity.base.BaseActivity;

public abstract class BaseFragment extends Fragment implements BaseIView {
    protected View mRootView;
    protected Context mContext;

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getContentViewId(), container, false);
        // Every forwarding method below casts this to BaseActivity, so the host activity must be a
        // BaseActivity.
        mContext = getActivity();
        initAllMembersView(savedInstanceState);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void showLoading() {
        ((BaseActivity) mContext).showLoading();
    }

    @Override
    public void hideLoading() {
        ((BaseActivity) mContext).hideLoading();
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showErr() {
    }

    @Override
    public void showPhone() {
        ((BaseActivity) mContext).showPhone();
    }

    @Override
    public void Request401() {
        ((BaseActivity) mContext).Request401();
    }

}
