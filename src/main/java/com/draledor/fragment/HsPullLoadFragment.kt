/*
 * Wires an optional SmartRefreshLayout, returned by the subclass from onAttachRefreshLayout, to
 * the view model's refresh and load-more calls. It then maps load statuses that arrive in
 * showStatus back onto the layout's finish and no-more-data states. The layout is bound in
 * onViewCreated before the superclass setup runs. When no layout is supplied, every finish and
 * has-more method does nothing, and only the superclass reacts to statuses.
 */
package com.draledor.fragment

import android.os.Bundle
import android.view.View
import com.draledor.refreshlayout.AppRefreshFooter
import com.draledor.refreshlayout.AppRefreshHeader
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.PullLoadVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 下拉刷新和上拉加载的Fragment，增加了上拉和下拉的操作
 * 说明： 使用onAttachRefreshLayout绑定refreshLayout
 */
@Deprecated("使用HsLoadDataFragment代替")
abstract class HsPullLoadFragment<T : PullLoadVM> : HsInitLoadFragment<T>() {

    /**
     * Assigned only in initRefreshLayout; stays null when the subclass supplies no layout, which
     * turns the three finish/has-more methods into no-ops.
     */
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * 初始化 refreshLayout
     */
    private fun initRefreshLayout() {
        // The result replaces any earlier layout, including with null, each time the view is
        // created.
        val layout = onAttachRefreshLayout()
        refreshLayout = layout
        if (layout == null) return
        layout.apply {
            setRefreshHeader(AppRefreshHeader(activity))
            setOnRefreshListener { onRefresh() }
            setRefreshFooter(AppRefreshFooter(activity).apply {
                // Retrying from the footer starts a load-more on the same layout, which goes back
                // through the load-more listener to onLoadMore.
                setRetryListener {
                    layout.autoLoadMore()
                }
            })
            setEnableFooterFollowWhenNoMoreData(true)
            // Read once during binding, so overriding it to return a different value later does
            // not change an already bound layout.
            setEnableLoadMoreWhenContentNotFull(isLoadMoreWhenContentNotFull())
            setOnLoadMoreListener { onLoadMore() }
        }
    }

    /**
     * 是否开启内容填充时加载
     */
    protected open fun isLoadMoreWhenContentNotFull(): Boolean {
        return false
    }

    /**
     * 绑定resfreshLayout
     */
    protected open fun onAttachRefreshLayout(): SmartRefreshLayout? {
        return null
    }

    /**
     * 加载更多完成
     */
    protected open fun finishLoadMore(success: Boolean) {
        // Both branches forward the flag unchanged, so this behaves like finishLoadMore(success)
        // on the layout.
        refreshLayout?.apply {
            if (success) {
                finishLoadMore(true)
            } else {
                finishLoadMore(false)
            }
        }
    }

    /**
     * 下拉刷新完成
     */
    protected open fun finishRefresh(success: Boolean) {
        refreshLayout?.finishRefresh(success)
    }

    /**
     * 设置还有没有更多数据
     */
    protected open fun setHasMoreData(hasMore: Boolean) {
        // true clears the no-more-data flag and closes any open header or footer; false ends the
        // current load-more and leaves the footer in its no-more-data state.
        refreshLayout?.apply {
            if (hasMore) {
                setNoMoreData(false)
                closeHeaderOrFooter()
            } else {
                finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * 加载更多
     */
    protected open fun onLoadMore() {
        // Overrides that skip super stop the view model from receiving load-more requests from the
        // layout.
        viewModel.onLoadMore()
    }

    /**
     * 刷新
     */
    protected open fun onRefresh() {
        viewModel.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super so refreshLayout is already assigned while the superclass setup runs;
        // swapping the order would leave it null during that setup.
        initRefreshLayout()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showStatus(loadStatusBean: InitLoadVM.LoadStatus) {
        // The superclass handles every status first; only the codes listed below also touch the
        // layout, and any other code is ignored here.
        super.showStatus(loadStatusBean)
        // For example, status 11 calls setHasMoreData(false), which ends load-more with no more
        // data, while 12 re-enables loading.
        when (loadStatusBean.status) {
            6, 7 -> finishRefresh(true)
            9 -> finishLoadMore(true)
            10 -> finishLoadMore(false)
            11 -> setHasMoreData(false)
            12 -> setHasMoreData(true)
        }
    }
}
