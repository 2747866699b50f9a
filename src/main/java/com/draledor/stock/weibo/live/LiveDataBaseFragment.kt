/*
 * Base for live list pages that load up to 20 items per request by cursor, starting on the first
 * visibility. Each result goes to bindData, which subclasses override to show it. loadNextPage
 * continues from the stored cursor, and onRefresh clears it to start over from the first page.
 */
package com.draledor.stock.weibo.live

import android.view.View
import api.ApiServices
import base.presenter.Presenter
import com.dordevo.platformcomm.platform.bean.LiveListBean
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

open class LiveDataBaseFragment : LazyFragment<Presenter<IView>>() {
    open var cursor: String? = null
    private val pageSize = 20
    private val pageIndex = 2
    open var query: String? = null
    open var type: String = "1"

    /** True while a list request is out, so a second refresh is not started on top of it. */
    private var refreshing = false

    fun isRefreshing(): Boolean = refreshing

    private fun loadLiveList() {
        refreshing = true
        ApiServices.getSocialApi().queryLiveList(type, query, pageSize, cursor, pageIndex)
            .subscribe(LiveListCallback())
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isFirst) loadLiveList()
    }

    open fun bindData(data: LiveListBean, loadMore: Boolean) {

    }

    inner class LiveListCallback : ValueObserver<LiveListBean>() {
        override fun onResult(data: LiveListBean) {
            refreshing = false
            view?.visibility = View.VISIBLE
            // bindData runs before cursor moves, so loadMore reflects whether this request was
            // sent with a cursor.
            bindData(data, !cursor.isNullOrEmpty())
            // Only a full page of 20 advances the cursor to nextCursor.
            if (data.videoLives?.size == pageSize) {
                cursor = data.nextCursor
            }
        }

        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            refreshing = false
            // A failed load hides the whole fragment view; the next successful result shows it
            // again.
            view?.visibility = View.GONE
        }
    }

    open fun loadNextPage() {
        if (!cursor.isNullOrEmpty()) {
            loadLiveList()
        }
    }

    open fun onRefresh() {
        cursor = null
        loadLiveList()
    }
}
