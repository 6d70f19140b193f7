/*
 * The common parent for list row holders: each subclass fills its row for a given list index in
 * init.
 */
package com.music.classroom.holder.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemViewHolder) {
        super(itemViewHolder);
    }
    public abstract void init(int position);
}
