/*
 * Supplies AbsLoadMoreView with the default load-more layout and the ids of its no-more-data,
 * failed and loading views inside that layout.
 */
package app.loadmore

import com.dordevo.grouped.R
import com.dordevo.grouped.loadmore.AbsLoadMoreView

class LoadMoreDefaultView :AbsLoadMoreView() {
    override fun getLayoutRes(): Int {
        return R.layout.group_adapter_view_load_more_default
    }

    override fun getNoMoreDataViewId(): Int {
        return R.id.tvNoMoreData
    }

    override fun getFailedViewId(): Int {
        return R.id.tvFailed
    }

    override fun getLoadingViewId(): Int {
       return R.id.groupLoading
    }
}
