/*
 * Popup that shows a teacher's name, WeChat id and an image loaded from a URL, with close, copy
 * and save controls. The constructor looks up the views, wires the three controls and then fills
 * the views through initData. Taps are not acted on here: each is reported to the caller as a mode
 * number, and the popup does not dismiss itself. The listener set through setModeListener decides
 * what each tap does and must be in place before the first tap.
 */
package com.music.classroom.view.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;

import razerdp.basepopup.BasePopupWindow;

public class TeacherWeChatPopup extends BasePopupWindow implements View.OnClickListener {

    private ImageView ivClose, ivImage;
    private TextView tvCopy, tvSave, tvTeacherName, tvUserNo;

    private IModeSelection iModeSelection;

    public TeacherWeChatPopup(Activity context, String teacherName, String imageUrl, String WeChat) {
        super(context);

        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);
        tvCopy = (TextView) findViewById(R.id.tvCopy);
        tvUserNo = (TextView) findViewById(R.id.tvUserNo);
        tvSave = (TextView) findViewById(R.id.tvSave);

        ivClose.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        initData(context, teacherName, imageUrl, WeChat);
    }

    private void initData(Activity context, String teacherName, String imageUrl, String WeChat) {
        tvTeacherName.setText(teacherName);
        tvUserNo.setText(WeChat);
        // The same placeholder image is used while loading and on error, so a failed load looks
        // the same as one still in progress. The request gets high priority, and both the original
        // and the resized images are kept in the disk cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu)
                //优先级
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide is tied to the passed activity, so the image request follows that activity's
        // lifecycle.
        Glide.with(context).load(imageUrl)
                .apply(options)
                .into(ivImage);
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_teacher_wechat);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.rlTeacherWeChat);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    public void setModeListener(IModeSelection iModeSelection) {
        this.iModeSelection = iModeSelection;
    }

    public interface IModeSelection {
        public abstract void getMode(int mode);
    }


    @Override
    public void onClick(View v) {
        // Mode numbers are ivClose 0, tvCopy 1 and tvSave 2.
        switch (v.getId()) {
            case R.id.ivClose:
                iModeSelection.getMode(0);
                break;
            case R.id.tvCopy:
                iModeSelection.getMode(1);
                break;
            case R.id.tvSave:
                iModeSelection.getMode(2);
                break;
        }
    }
}
