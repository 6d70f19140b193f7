/*
 * Shows an empty-state row whose title depends on a key string given at construction. init picks
 * one of three fixed messages by matching that key.
 */
package com.music.classroom.holder.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.classroom.R;

public class NoDataEmpty extends BaseViewHolder {

    private View itemView;
    private ImageView ivImage;
    private TextView tvTitle;

    private String empty;

    public NoDataEmpty(View itemView, String empty) {
        super(itemView);
        this.itemView = itemView;
        this.empty = empty;
    }

    @Override
    public void init(int position) {
        tvTitle = itemView.findViewById(R.id.tvTitle);
        // The switch matches the exact key strings. Any other key leaves the title text as the
        // layout set it.
        switch (empty) {
            case "NO_DATA":
                tvTitle.setText("什么都没有哦？!");
                break;
            case "NO_LOGIN":
                tvTitle.setText("登录后查看详情");
                break;
            case "NO_FUCK":
                tvTitle.setText("敬请期待");
                break;
        }
    }
}
