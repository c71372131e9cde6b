// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): the refresh layout API.
package com.scwang.smartrefresh.layout.api;

/** What a refresh layout offers its callers: ending a refresh or a load-more. */
public interface RefreshLayout {
    /**
     * The library's interface declares many more methods than these two.
     */
    void finishRefresh();

    void finishLoadMore();
}
