/*
 * Adds status-driven visibility on top of the quote list. Loaded data sets status 17 or 19, and an
 * empty message clears any old rows first. An error that arrives while rows are present only ends
 * pull-to-refresh and keeps the rows visible. updateStatusViews decides from the status and from
 * whether real rows exist whether the list or the loading container is shown, and the layout is
 * chosen by loadMode.
 */
package com.draledor.stock.ui.widget.scroll

import android.view.View
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.dordevo.quotes.R

abstract class QuotesKmpHorizontalScrollBaseFragment<Domain, V : StockQuoteBean> : KmpHorizontalScrollBaseFragment<Domain,V>()  {

    // 17：成功
    private fun showContent() {
        updateStatusViews(17, hasRealContent = true)
    }

    // 19：空数据
    private fun showEmpty() {
        updateStatusViews(19, hasRealContent = false)
    }

    override fun onDataLoaded(listData: MutableList<V>?) {
        super.onDataLoaded(listData)
        // A null or empty result counts as empty, which hides the list.
        if (listData.isNullOrEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
    }

    override fun showEmptyMessage(message: String?) {
        // Old rows are cleared so that the empty state is not shown over stale data.
        if (adapter.getDataCount() > 0) {
            adapter.clearData()
        }
        super.showEmptyMessage(message)
        showEmpty()
    }

    override fun showErrorMessage(msg: String?) {
        // With rows already shown, an error does not replace them: the refresh indicator is closed
        // and the success state is kept.
        if (adapter.getDataCount() > 0) {
            val ptrLayout = ptrLayout
            ptrLayout?.refreshComplete()
            showSuccess()
            return
        }
        super.showErrorMessage(msg)
        // 18：网络错误
        updateStatusViews(18, hasRealContent = false)
    }

    protected fun showSuccess() {
        // With no rows there is nothing to show, so the status is left unchanged.
        if (adapter.getDataCount() <= 0) {
            return
        }
        statusView?.success()
        updateStatusViews(17, hasRealContent = true)
    }

    override fun getLayoutRes(): Int {
        // Values 1 to 5 select the load-more and pull-to-refresh variants; any other value gives
        // the plain list layout.
        return when (loadMode) {
            1 -> R.layout.base_recyler_list_with_loadmore_quotes
            2 -> R.layout.base_recyler_ptr_quotes
            3 -> R.layout.base_recyler_ptr_loadmore_quotes
            4 -> R.layout.base_recyler_list_with_scroll_loadmore_quotes
            5 -> R.layout.base_recyler_ptr_loadmore_swipe_quotes
            else -> R.layout.base_recyler_list_quotes
        }
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        // After the views are built, visibility is restored from the current status; a null status
        // keeps the container as it is and hides the list when there are no rows.
        val currentStatus = statusView?.status
        val hasRealData = adapter.getDataCount() > 0
        updateStatusViews(currentStatus, hasRealData)
    }

    // 状态值：16 加载中，17 成功，18 网络错误，19 空数据
    private fun updateStatusViews(currentStatus: Int?, hasRealContent: Boolean) {
        // 1. 控制列表显示与隐藏
        val shouldHideList =
            currentStatus != 17 && (currentStatus == 19 || !hasRealContent)
        recyclerView.visibility = if (shouldHideList) View.GONE else View.VISIBLE

        // 2. 控制状态容器显示/隐藏
        loadingContainer?.let { container ->
            container.visibility = when (currentStatus) {
                17 -> View.GONE
                19,
                18 -> View.VISIBLE

                16 -> if (hasRealContent) View.GONE else View.VISIBLE
                else -> loadingContainer?.visibility ?: View.GONE
            }
        }
    }

}
