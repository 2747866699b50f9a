/*
 * Callbacks through which a load-more container reports the loading, finished, waiting and error
 * states so that a view can show them.
 */
package com.draledor.stock.ui.base.loadmore;

public interface LoadMoreUIHandler {

    public void onLoading(LoadMoreContainer container);

    public void onLoadFinish(LoadMoreContainer container, boolean isOpen, boolean hasMore);

    public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer);

    public void onLoadError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage);

}
