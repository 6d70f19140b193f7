/*
 * Header row with nothing to bind; the empty `init` leaves the layout as inflated.
 */
package com.music.classroom.holder.me;

import android.view.View;

import com.music.classroom.holder.base.BaseViewHolder;

public class EvaluateHeadViewHolder extends BaseViewHolder {


    public EvaluateHeadViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void init(int position) {

    }
}
