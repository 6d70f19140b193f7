/*
 * Stand-in for the BulletinView library (package me.bakumon.library), written from the app's
 * calls: the adapter that gives the bulletin one view per item. It does not read the package's
 * first-commit R class.
 */
package me.bakumon.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Adapter of a BulletinView: the subclass builds the view of each item in getView, usually from
 * a layout through getRootView.
 */
public abstract class BulletinAdapter<T> {

    protected Context mContext;
    protected List<T> mData;

    public BulletinAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public int getCount() {
        return mData.size();
    }

    public abstract View getView(int position);

    /** Inflates the given layout, unattached, as an item's view. */
    protected View getRootView(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }
}
