/*
 * Stand-in for the SmartRefreshLayout library (package com.scwang.smartrefresh.layout, 1.x names),
 * written from the app's calls: the type the refresh and load-more listeners receive.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners see it. The app's listeners only receive it; they end a
 * refresh through their own SmartRefreshLayout field.
 */
public interface RefreshLayout {
}
