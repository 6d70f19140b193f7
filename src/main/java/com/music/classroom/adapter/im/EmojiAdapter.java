/*
 * Binds each EmojiBean to an im_item_emoji cell through BaseQuickAdapter, filling the et_emoji
 * view once per item in convert.
 */
package com.music.classroom.adapter.im;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.music.classroom.R;
import com.music.classroom.bean.im.EmojiBean;

import java.util.List;

/**
 * 表情界面的GirdView的Item适配器
 *
 */
public class EmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {

    public EmojiAdapter(List<EmojiBean> data, int spanCount, int heightPixels) {
        super(R.layout.im_item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBean item) {
        // An id of 0 marks the delete entry, which gets the delete icon as its background instead
        // of text.
        if (item.getId() == 0) {
            //删除按钮
            helper.setBackgroundRes(R.id.et_emoji, R.mipmap.rc_icon_emoji_delete);
        } else {
            //表情
            helper.setText(R.id.et_emoji, item.getUnicodeInt());
        }
    }


}
