/*
 * Fills one audio message row in a chat list from a list of ImBean.ParamsBean items shared with
 * its creator. The constructor only stores references. init(position) finds the child views, loads
 * the sender avatar, sets the nickname and creation time, and passes the message value to
 * Mutils.getDuration so it can fill the duration label. Taps on the audio area are reported
 * through the stored callback.
 */
package com.music.classroom.holder.im;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.im.ImBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.Mutils;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.CircleImageView;

import java.util.List;

public class MeChatAudioViewHolder extends BaseViewHolder {
    private CircleImageView ivAvatar;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvDuration;
    private Activity activity;
    /**
     * Kept by reference, so init reads the item at its current index when it runs, not a copy
     * taken at construction.
     */
    private List<ImBean.ParamsBean> list;
    private RelativeLayout rlAudio;
    private View itemView;
    private BaseAdapter.OnChildClickListener onChildClickListener;

    public MeChatAudioViewHolder(Activity activity,View itemView, List<ImBean.ParamsBean> list, BaseAdapter.OnChildClickListener onChildClickListener) {
        super(itemView);
        this.activity = activity;
        this.list=list;
        this.itemView=itemView;
        this.onChildClickListener=onChildClickListener;
    }


    /**
     * The child views are looked up again on every call. The item must have non-null userinfo and
     * message, and position must be a valid index, or list.get throws.
     */
    @Override
    public void init(final int position) {
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        tvName = itemView.findViewById(R.id.tvName);
        tvTime = itemView.findViewById(R.id.tvTime);
        rlAudio = itemView.findViewById(R.id.rlAudio);
        tvDuration = itemView.findViewById(R.id.tvDuration);

        // Placeholder and error use the same image, so a pending avatar and a failed one look
        // alike.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.nomal_img_icon).error(R.mipmap.nomal_img_icon).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(activity).load(list.get(position).getUserinfo().getAvatar()).apply(requestOptions).into(ivAvatar);
        tvName.setText(list.get(position).getUserinfo().getNickname());
        tvTime.setText(list.get(position).getCreated_at());
        Mutils.getDuration(list.get(position).getMessage().getMessage(),tvDuration);
        // position is final and captured here, so a tap reports the index bound by the latest init
        // call, with rlAudio as the view.
        rlAudio.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                onChildClickListener.onChildClick(rlAudio,position);
            }
        });
    }
}
