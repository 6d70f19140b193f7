/*
 * Stand-in for the BulletinView library (package me.bakumon.library), written from the app's
 * calls: a view that shows its adapter's items one at a time, each in turn sliding up into place.
 * It does not read the package's first-commit R class.
 */
package me.bakumon.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import me.bakumon.library.adapter.BulletinAdapter;

/**
 * Bulletin: a ViewAnimator over the adapter's views that moves to the next item (after the last,
 * back to the first) every {@link #INTERVAL} ms while attached to a window; a click on an item
 * reports its position.
 */
public class BulletinView extends ViewAnimator {

    private static final int INTERVAL = 3000;
    private static final int ANIMATION_DURATION = 500;

    /** Called with the position (in the adapter) of the item clicked. */
    public interface OnBulletinItemClickListener {
        void onBulletinItemClick(int position);
    }

    private OnBulletinItemClickListener listener;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                showNext();
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Replaces the items with the adapter's and starts turning them. */
    public void setAdapter(BulletinAdapter<?> adapter) {
        removeCallbacks(showNext);
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBulletinItemClick(position);
                    }
                }
            });
            addView(item);
        }
        postDelayed(showNext, INTERVAL);
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(showNext);
        postDelayed(showNext, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }

    /** A vertical slide between two offsets given in item heights. */
    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
