package com.dordevo.grouped.loadmore

/**
 * A load-more footer: its layout and the ids of its loading, failed and no-more-data views.
 */
abstract class AbsLoadMoreView {
    abstract fun getLayoutRes(): Int

    abstract fun getNoMoreDataViewId(): Int

    abstract fun getFailedViewId(): Int

    abstract fun getLoadingViewId(): Int
}
