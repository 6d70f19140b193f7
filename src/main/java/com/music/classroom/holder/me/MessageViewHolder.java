/*
 * Binds one message row: the content is read from each entry's nested data object and the time
 * from the entry itself, indexed directly by adapter position.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.music.classroom.R;
import com.music.classroom.bean.me.MessageBean;
import com.music.classroom.holder.base.BaseViewHolder;

import java.util.List;

public class MessageViewHolder extends BaseViewHolder {

    private TextView tvContent, tvTime;

    private Activity activity;
    private View itemView;

    private List<MessageBean.DataBeanXX.DataBeanX> list;

    public MessageViewHolder(Activity activity, View itemView, List<MessageBean.DataBeanXX.DataBeanX> list) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.list = list;
    }

    @Override
    public void init(final int position) {
        tvContent = itemView.findViewById(R.id.tvContent);
        tvTime = itemView.findViewById(R.id.tvTime);

        // The content sits one level down in `getData()`, so an entry with null data throws here,
        // while the time sits on the entry itself.
        tvContent.setText(list.get(position).getData().getContent());
        tvTime.setText(list.get(position).getCreated_time());

    }

}
