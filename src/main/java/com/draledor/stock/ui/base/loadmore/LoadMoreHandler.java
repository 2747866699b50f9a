/*
 * Callback that a container runs when it starts loading the next page of data.
 */
package com.draledor.stock.ui.base.loadmore;

public interface LoadMoreHandler {

	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
