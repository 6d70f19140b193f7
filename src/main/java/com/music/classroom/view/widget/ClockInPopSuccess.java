/*
 * Shows a popup after a successful clock-in and fills it from the server bean: total sign-in days,
 * avatar, nickname, age, today's date, the getErweima image and a saying with its author. The
 * constructor binds the views from the pop_clock_in layout and wires the close and share clicks.
 * It then calls setData once, so the popup never refreshes from a later bean. Close dismisses the
 * popup. Share passes mode 2 and the llBg container to the listener from setModeListener, which
 * must be set before share is tapped.
 */
package com.music.classroom.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.music.classroom.R;
import com.music.classroom.bean.main.GoClockInBean;
import com.music.classroom.utils.DateUtils;

import razerdp.basepopup.BasePopupWindow;

public class ClockInPopSuccess extends BasePopupWindow implements View.OnClickListener {
    /**
     * Receiver for the share click; null until setModeListener is called.
     */
    private IClockInMode iClockInMode;
    private TextView tvCount, tvName, tvAge,tvTime, tvShare, tvContent;
    private CircleImageView ivImage;
    /**
     * Container handed to the listener when share is tapped.
     */
    private LinearLayout llBg;
    private ImageView ivCode, ivClose;

    public ClockInPopSuccess(Context context, GoClockInBean.DataBean bean) {
        super(context);
        // The views are looked up right after super(context), which relies on the base class
        // having already built the layout from onCreatePopupView.
        llBg = (LinearLayout) findViewById(R.id.llBg);
        tvCount = (TextView) findViewById(R.id.tvCount);

        ivImage = (CircleImageView) findViewById(R.id.ivImage);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvContent = (TextView) findViewById(R.id.tvContent);
        ivCode = (ImageView) findViewById(R.id.ivCode);

        tvShare = (TextView) findViewById(R.id.tvShare);
        ivClose = (ImageView) findViewById(R.id.ivClose);

        tvShare.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        setData(context,bean);
    }
    @SuppressLint("SetTextI18n")
    private void setData(Context context,GoClockInBean.DataBean bean) {
        // Appending an empty string turns the day count into text; an int passed to setText
        // directly would be read as a string resource id.
        tvCount.setText(bean.getSign_data().getTotal_sign_days() + "");

        // One set of options serves both image loads: the app logo shows while loading and on
        // failure, and fetched images are disk-cached in both original and transformed forms.
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(R.mipmap.logo)
                .error(R.mipmap.logo)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(bean.getUser().getAvatar()).apply(mRequestOptions).into(ivImage);
        tvName.setText(bean.getUser().getNickname());
        // An age of 0 removes the age view entirely, and GONE frees its space; any other value
        // gets the suffix, e.g. 8 becomes "8岁".
        if(bean.getUser().getAge() == 0){
            tvAge.setVisibility(View.GONE);
        }else {
            tvAge.setVisibility(View.VISIBLE);
            tvAge.setText(bean.getUser().getAge() + "岁");
        }

        // The date comes from DateUtils at binding time, not from the bean.
        tvTime.setText(DateUtils.getCurrentYearAndMonthAndDay());

        Glide.with(context).load(bean.getErweima()).apply(mRequestOptions).into(ivCode);

        // The saying is hidden only when both content and author are empty, and INVISIBLE keeps
        // its space. Otherwise both parts are joined, even if one is empty: content "A" and author
        // "B" give "A—————B".
        if(bean.getSayings().getContent().equals("") && bean.getSayings().getAuthor().equals("")){
            tvContent.setVisibility(View.INVISIBLE);
        }else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(bean.getSayings().getContent() + "—————" + bean.getSayings().getAuthor());
        }
    }

    @Override
    public View getClickToDismissView() {
        // Gives the base class the whole popup root as the view for its click-to-dismiss handling.
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_clock_in);
    }

    @Override
    public View initAnimaView() {
        // Any popup animation targets the rlSuccess view inside the layout.
        return findViewById(R.id.rlSuccess);
    }

    @Override
    protected Animation initShowAnimation() {
        // Returning null means the popup shows without an animation.
        return null;
    }

    /**
     * Callback for the share action; this popup always sends mode 2 with the llBg container.
     */
    public interface IClockInMode {
        void getMode(int mode, LinearLayout view);
    }

    public void setModeListener(IClockInMode iClockInMode) {
        this.iClockInMode = iClockInMode;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only ivClose and tvShare have this listener.
        int i = v.getId();
        if (i == R.id.ivClose) {
            dismiss();
        } else if (i == R.id.tvShare) {
            // Share leaves the popup open; the listener decides what happens next.
            iClockInMode.getMode(2,llBg);
        }
    }
}
