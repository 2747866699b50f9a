/*
 * Supplies the load-more footer layout to the adapter library's LoadMoreView, along with the ids
 * of its views for the no-more-data, load-failed and loading states.
 */
package com.dordevo.trade.common.basefragment

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dordevo.trade.R

class DefaultLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.ts_def_load_more_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_default_no_more_data
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_default_no_more_fail
    }

    override fun getLoadingViewId(): Int {
        return R.id.groupLoadMoreLoading
    }
}
