/*
 * Shows one image entry from the shared AdsenseAddressBean list in an XCRoundRectImageView. The
 * image is loaded with Glide, using zhanweitu as placeholder and error image. Only the image is
 * clickable. A tap forwards the image view and the bound position to the adapter's item listener,
 * which decides what the entry does. No title is bound, although MainIconViewHolder binds a title
 * from the same bean type.
 */
package com.music.classroom.holder.main;

import android.app.Activity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.adapter.base.BaseAdapter;
import com.music.classroom.bean.main.AdsenseAddressBean;
import com.music.classroom.holder.base.BaseViewHolder;
import com.music.classroom.utils.NoDoubleClickListener;
import com.music.classroom.view.widget.XCRoundRectImageView;

import java.util.List;

public class LikeCourseViewHolder extends BaseViewHolder {
    private Activity activity;
    private View itemView;
    private XCRoundRectImageView ivImage;
    private List<AdsenseAddressBean.DataBean> list;
    private BaseAdapter.OnItemClickListener onItemClickListener;

    public LikeCourseViewHolder(Activity activity, View itemView, BaseAdapter.OnItemClickListener onItemClickListener, List<AdsenseAddressBean.DataBean> list) {
        super(itemView);
        this.itemView = itemView;
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
        this.list = list;
    }

    @Override
    public void init(int position) {
        ivImage = (XCRoundRectImageView) itemView.findViewById(R.id.ivImage);

        // One image serves as both placeholder and error, with high priority and full disk caching
        // so a re-bound entry can load from cache.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // getImg is the only field of the entry this row reads.
        Glide.with(activity).load(list.get(position).getImg()).apply(options).into(ivImage);

        // The listener is attached to ivImage rather than itemView, and ivImage is the view
        // reported. Taps elsewhere in the row are not forwarded.
        ivImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                onItemClickListener.onItemClick(ivImage, position);
            }
        });
    }
}
