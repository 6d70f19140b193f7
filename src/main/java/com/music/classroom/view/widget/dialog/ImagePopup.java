/*
 * Shows an image from a URL in a rounded-rect image view inside a popup, loading it with Glide as
 * soon as the popup is built. The placeholder image is shown while loading and also on failure,
 * and every form of the image is cached on disk. onClick reports mode 0 to the listener set with
 * setModeListener when the view has the ivOk id.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.view.widget.XCRoundRectImageView;

import razerdp.basepopup.BasePopupWindow;

public class ImagePopup extends BasePopupWindow implements View.OnClickListener {
    private XCRoundRectImageView ivImage;

    public ImagePopup(Activity context, String url) {
        super(context);
        // findViewById works here because the base popup has already inflated pop_image.
        ivImage = (XCRoundRectImageView) findViewById(R.id.ivImage);
        RequestOptions requestOptions = new RequestOptions()
                // 占位图
                .placeholder(R.mipmap.zhanweitu)
                // 加载失败图
                .error(R.mipmap.zhanweitu)
                // 优先级
                .priority(Priority.HIGH)
                // 磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads into ivImage asynchronously, and Glide.with ties the request to the lifecycle of
        // the given activity.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(ivImage);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_image);
    }

    @Override
    public View initAnimaView() {
        // rlShare is the animated view, but initShowAnimation returns null, so no show animation
        // runs.
        return findViewById(R.id.rlShare);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    private IModeSelection iModeSelection;

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    public interface IModeSelection {
        void getMode(int mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOk:
                iModeSelection.getMode(0);
                break;
            default:
                break;
        }
    }
}
