/*
 * Stand-in for the SmartRefreshLayout library (package com.scwang.smartrefresh.layout, 1.x names),
 * written from the app's calls: a layout around one scrolling child (a RecyclerView or a scrolling
 * page) that starts a refresh on a pull down at the top and a load-more on a pull up at the end.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh layout. It watches the vertical moves of a touch: when its child cannot scroll
 * further up and the finger moves down, it takes the gesture (the child follows the finger at half
 * the distance) and, if the finger is lifted after at least {@link #TRIGGER_DP} dp, calls
 * {@link OnRefreshListener#onRefresh}. The same at the end of the child with a move up starts
 * {@link OnLoadMoreListener#onLoadMore}. A pull only starts where a listener is set (and a pull
 * down only while refresh is enabled). A refresh or load-more runs until finishRefresh() or
 * finishLoadMore(); no new one starts meanwhile.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Distance in dp the finger has to pull before a release starts a refresh or load-more. */
    private static final int TRIGGER_DP = 50;

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    private int pull = PULL_NONE;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** Ends the running refresh, so that the next pull down starts another. */
    public void finishRefresh() {
        refreshing = false;
    }

    /** Ends the running load-more, so that the next pull up starts another. */
    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pull = pullOf(ev.getY() - downY);
                break;
            default:
                break;
        }
        return pull != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep it, a pull may follow.
                downY = ev.getY();
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == PULL_NONE) {
                    pull = pullOf(dy);
                }
                if (pull == PULL_DOWN) {
                    setContentOffset(Math.max(dy, 0) / 2);
                } else if (pull == PULL_UP) {
                    setContentOffset(Math.min(dy, 0) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == PULL_DOWN && dy >= triggerDistance) {
                    refreshing = true;
                    onRefreshListener.onRefresh(this);
                } else if (pull == PULL_UP && -dy >= triggerDistance) {
                    loading = true;
                    onLoadMoreListener.onLoadMore(this);
                }
                setContentOffset(0);
                pull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setContentOffset(0);
                pull = PULL_NONE;
                return true;
            default:
                return true;
        }
    }

    /** Which pull a vertical move of dy starts, given where the child stands. */
    private int pullOf(float dy) {
        if (refreshing || loading || getChildCount() == 0) {
            return PULL_NONE;
        }
        View content = getChildAt(0);
        if (dy > touchSlop && enableRefresh && onRefreshListener != null
                && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && onLoadMoreListener != null && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return PULL_NONE;
    }

    private void setContentOffset(float offset) {
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(offset);
        }
    }
}
