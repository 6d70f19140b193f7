/*
 * Shows a share image for a group-buy item. onCreate passes the "skuId" and "url" extras to
 * ShareImagePresenter, which answers through showImage with an image address that Glide loads into
 * the single ImageView.
 */
package com.music.classroom.view.activity.main;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.iView.main.ShareImageIView;
import com.music.classroom.presenter.main.ShareImagePresenter;
import com.music.classroom.view.activity.base.BaseActivity;

public class ShareImageActivity extends BaseActivity implements ShareImageIView {

    private ImageView ivImage;
    private ShareImagePresenter shareImagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ivImage = findViewById(R.id.ivImage);
        // Read from "skuId" with 0 as the default when the extra is missing, then passed as the
        // first argument of shareImageTuan.
        int course_id = getIntent().getIntExtra("skuId",0);
        String url = getIntent().getStringExtra("url");
          shareImagePresenter = new ShareImagePresenter();
          shareImagePresenter.attachView(this);
        shareImagePresenter.shareImageTuan(course_id,url);
    }

    @Override
    public void showImage(String imgUrl) {
        // An image that arrives after the screen was closed loads nothing on it.
        if (isFinishing()) return;
        // The same placeholder shows while loading and on failure, and the result is disk-cached.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(imgUrl).apply(options).into(ivImage);
    }

    @Override
    public void showImageShare(String shareUrl, int type) {

    }
}
