/*
 * Subclasses supply the list and the way a footer is attached, and onFinishInflate hooks the
 * list's scrolling, so retrieveAbsListView must return a list once inflation is done. Three flags
 * gate each request: loading, hasMore and loadError. The owner calls loadMoreFinish or
 * loadMoreError when a page arrives or fails. Those calls clear loading and pass the result to the
 * footer through the UI handler. hasMore starts false, so no page is asked for until the owner has
 * called loadMoreFinish with hasMore true.
 */
package com.draledor.stock.ui.base.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Load-more container around a list view (AbsListView) that a subclass hands over: when the list
 * comes to rest with its last row shown, the next page is asked for, once at a time, while more
 * pages exist. The footer shows the loading, finished and error states.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private AbsListView absListView;
    private View footerView;
    private LoadMoreHandler loadMoreHandler;
    private LoadMoreUIHandler loadMoreUIHandler;
    private boolean loading;
    private boolean hasMore;
    private boolean loadError;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void addFooterView(View footerView);

    protected abstract void removeFooterView(View footerView);

    protected abstract AbsListView retrieveAbsListView();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        absListView = retrieveAbsListView();
        // AbsListView holds a single scroll listener, so this replaces any listener set on the
        // list before.
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Recomputed on every scroll event and read only when scrolling stops.
            private boolean atBottom;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // After an error, reaching the bottom by scrolling does not ask again; a tap on
                // the footer does, since that path skips this check.
                if (scrollState == SCROLL_STATE_IDLE && atBottom && !loadError) {
                    performLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows, the first visible at 15 and 5 shown, 15 + 5 = 20 ≥ 20, so
                // the list is at the bottom; an empty list never is.
                atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    private void performLoadMore() {
        // Keeps one request at a time: loading stays true until loadMoreFinish or loadMoreError.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // The footer is set to loading before the handler runs, so a handler that finishes at once
        // leaves the footer in its finished state.
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    /** The default footer, hidden at first, as the footer and the state view. */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(getContext());
        footer.setVisibility(View.GONE);
        // An earlier footer is taken off so that only one is attached.
        if (footerView != null) {
            removeFooterView(footerView);
        }
        footerView = footer;
        addFooterView(footer);
        // A tap loads the next page even after an error; the guard in performLoadMore still
        // applies.
        footer.setOnClickListener(v -> performLoadMore());
        loadMoreUIHandler = footer;
    }

    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        // A success clears the error, so loading by scrolling works again.
        loadError = false;
        loading = false;
        this.hasMore = hasMore;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        // Blocks further loads from scrolling until the next loadMoreFinish.
        loadError = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
