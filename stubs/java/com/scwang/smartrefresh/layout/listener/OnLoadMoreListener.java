/*
 * Stand-in for the SmartRefreshLayout library (package com.scwang.smartrefresh.layout, 1.x names),
 * written from the app's calls: the listener told when a pull up starts loading more.
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the user pulls the content up past its end.
 */
public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
