/*
 * Binds one course review row: the reviewer avatar is loaded with Glide, using a default icon as
 * placeholder and error image, and the name, creation time and review text are set. Each row reads
 * `list` at `position - 1` because the adapter's first row is a header.
 */
package com.music.classroom.holder.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.me.CourseEvaluateBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.view.widget.NiceImageView;

import java.util.List;

public class CourseEvaluateViewHolder extends BaseViewHolder {

    private NiceImageView ivAvatar;
    private TextView tvName, tvTime, tvContent;

    private Activity activity;
    private View itemView;

    /**
     * Row n maps to entry n-1, for example position 1 to `list.get(0)`. Binding position 0 here
     * would ask for index -1 and throw.
     */
    private List<CourseEvaluateBean.DataBeanX.DataBean> list;

    public CourseEvaluateViewHolder(Activity activity, View itemView, List<CourseEvaluateBean.DataBeanX.DataBean> list) {
        super(itemView);
        this.activity = activity;
        this.list = list;
        this.itemView = itemView;
    }

    @Override
    public void init(final int position) {
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        tvName = itemView.findViewById(R.id.tvName);
        tvTime = itemView.findViewById(R.id.tvTime);
        tvContent = itemView.findViewById(R.id.tvContent);

        // position 0 is the header row, so entries are shifted by one
        RequestOptions options1 = new RequestOptions().placeholder(R.mipmap.nomal_img_icon).error(R.mipmap.nomal_img_icon);
        RequestManager manager = Glide.with(activity);
        // `getUser()` must be non-null for each entry, both for the avatar and for the name below.
        manager.load(list.get(position - 1).getUser().getAvatar()).apply(options1).into(ivAvatar);
        tvName.setText(list.get(position - 1).getUser().getName());
        tvTime.setText(list.get(position - 1).getCreated_at());
        tvContent.setText(list.get(position - 1).getContent());
    }
}
