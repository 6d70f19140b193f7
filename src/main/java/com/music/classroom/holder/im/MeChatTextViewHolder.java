/*
 * Fills one text message row in a chat list. init(position) reads the item at that index from a
 * list shared with its creator. It loads the sender avatar and sets the nickname, creation time
 * and message text. No click handling is set up here.
 */
package com.music.classroom.holder.im;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.im.ImBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class MeChatTextViewHolder extends BaseViewHolder {
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvTime;
    private Activity activity;
    private List<ImBean.ParamsBean> list;
    private View itemView;

    public MeChatTextViewHolder(Activity activity,View itemView,List<ImBean.ParamsBean> list) {
        super(itemView);
        this.activity = activity;
        this.list=list;
        this.itemView=itemView;
    }


    /**
     * Views are looked up on every call. position must index the list, and the item's userinfo and
     * message must be non-null, or this throws.
     */
    @Override
    public void init(int position) {
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        tvName = itemView.findViewById(R.id.tvName);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvContent = itemView.findViewById(R.id.tvContent);
        // The same image serves as both placeholder and error fallback. DiskCacheStrategy.ALL lets
        // Glide keep source and transformed avatar data on disk.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.nomal_img_icon).error(R.mipmap.nomal_img_icon).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getUserinfo().getAvatar()).apply(requestOptions).into(ivAvatar);
        tvName.setText(list.get(position).getUserinfo().getNickname());
        tvTime.setText(list.get(position).getCreated_at());
        tvContent.setText(list.get(position).getMessage().getMessage());
    }
}
