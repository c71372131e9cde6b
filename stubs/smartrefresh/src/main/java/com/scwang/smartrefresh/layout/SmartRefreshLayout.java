// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): pull to refresh by
// SwipeRefreshLayout, load more when the child RecyclerView is scrolled to its bottom.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Unlike the library's layout, which extends ViewGroup and draws its own header and footer, this
 * stub reuses SwipeRefreshLayout's spinner and shows nothing while loading more.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private RecyclerView watchedList;

    private final RecyclerView.OnScrollListener bottomWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The only overload taking a one-argument listener; SwipeRefreshLayout's own takes a no-argument one.
     * Named in full: inside this class the simple name OnRefreshListener means SwipeRefreshLayout's.
     */
    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener(null);
            return;
        }
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        watchChildList();
    }

    /** Starts a load-more now unless one is already running. */
    public void autoLoadMore() {
        if (loadMoreListener == null || loadingMore || isRefreshing()) {
            return;
        }
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        // Only clears the flag that blocks a new load-more; unlike the library, there is no footer
        // animation to end.
        loadingMore = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchChildList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchChildList();
    }

    private void watchChildList() {
        if (watchedList != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                watchedList = (RecyclerView) child;
                watchedList.addOnScrollListener(bottomWatcher);
                return;
            }
        }
    }
}
