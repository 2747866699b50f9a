/*
 * Base list fragment whose rows share a horizontally scrolling column strip with the header strip,
 * kept in step by a ScrollGroupDriver built from the subclass's ScrollItemBuilder. initViews
 * inflates the header, setupScrollRecycler wires the scroll group and sort state, and convertItem
 * binds each row. Sort state lives in orderKey, orderDesc and orderType. returnKeyGuard is armed
 * with listDetailReturnKey on row click, marked ready when the fragment goes invisible, and reset
 * on refresh or view destruction. On the next visibility, notifyVisible asks the guard whether to
 * reuse the current rows instead of refreshing.
 */
package com.draledor.stock.ui.widget.scroll

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.dordevo.common.R
import com.draledor.common.config.AppConfig
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBase
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.base.AdvanceRecyclerFragment
import com.draledor.stock.ui.widget.StockBaseInfoView
import adapter.ItemViewHolder
import app.quotes.QuotesPermission
import app.ui.click.SingleClickListener
import router.ProviderHub

/**
*  统一的滚动Fragment，用自定义的ScrollItemRecyclerView来管理
*/
abstract class HorizontalScrollBaseFragment<Domain, V : StockBase> : AdvanceRecyclerFragment<Domain, V>() {
    private val returnKeyGuard = ClickState()
    /**
     * True while the horizontal strip group is not idle; merged into isScrolling().
     */
    private var isScrolling: Boolean = false
    var orderKey: String? = null
    /**
     * True only inside notifyVisible when the guard accepted the return. It is cleared in a
     * finally block even if a step throws, so subclasses can read it in onDataSetChanged or
     * onReturnRestored.
     */
    protected var isRestoring: Boolean = false
        private set
    private var scrollRecyclerView: ScrollItemRecyclerView? = null
    private var orderDesc: Boolean = true
    private var orderType: String? = "DESC"
    open fun onDataSetChanged() {}
    protected open fun isListDetailReturnEnabled(): Boolean = false
    protected open fun supportsDetailReturn(): Boolean = false
    protected open fun onReturnRestored() {}
    override fun onInvisible2() {
        returnKeyGuard.markReady()
        super.onInvisible2()
    }

    override fun onDestroyView() {
        returnKeyGuard.reset()
        super.onDestroyView()
    }

    override fun onRefresh() {
        // Resets the guard before reloading, so an armed return key does not carry past a refresh.
        returnKeyGuard.reset()
        super.onRefresh()
    }

    override fun notifyVisible(isFirst: Boolean) {
        // Reuse needs the subclass opt-in plus either a nonzero loadingMode or
        // supportsDetailReturn(). The key is only built when reuse is possible, and is null
        // otherwise.
        val canReuseDetailReturn = isListDetailReturnEnabled() &&
                (loadingMode != 0 || supportsDetailReturn())
        // Reuse is also ruled out on the first visibility and when the adapter holds no rows.
        val restoredFromDetail = returnKeyGuard.consumeIfSame(
                !isFirst && canReuseDetailReturn && adapter.data.isNotEmpty(),
                if (canReuseDetailReturn) listDetailReturnKey() else null)
        isRestoring = restoredFromDetail
        try {
            super.notifyVisible(isFirst)
            onDataSetChanged()
            // onDataSetChanged runs in both cases; without an accepted return the list reloads,
            // otherwise only onReturnRestored is called.
            if (!restoredFromDetail) {
                onRefresh()
            } else {
                onReturnRestored()
            }
        } finally {
            isRestoring = false
        }
    }

    /**
     * 移动界面的头部区域
     */
    protected open fun getHeaderLayoutRes(): Int {
        return R.layout.horizontal_scroll_header_layout
    }

    protected open fun bindHeaderView(header: View) {
        scrollRecyclerView = header.findViewById(R.id.scroll_recycler)
    }

    protected fun getScrollRecyclerView(): ScrollItemRecyclerView? {
        return scrollRecyclerView
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_horizontal_scroll_layout
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        // A zero layout resource skips the header entirely, leaving scrollRecyclerView null so
        // setupScrollRecycler wires no scroll group.
        if (getHeaderLayoutRes() != 0) {
            val header = layoutInflater.inflate(getHeaderLayoutRes(), parent as ViewGroup,
                    false)
            // bindHeaderView runs before initHeaderView and inflateTopLayout because it stores the
            // header's scroll strip; an override that skips super leaves it null.
            bindHeaderView(header)
            initHeaderView(header)
            inflateTopLayout(header)
        }
    }

    protected open fun initHeaderView(header: View) {}

    @SuppressLint("UnsafeRepeatOnLifecycleDetector")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setItemViewCacheSize(10)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setMotionEventSplittingEnabled(false)
        (recyclerView as HsRecyclerView).setItemHorizontalScrollOptimize(true)
        recyclerView.recycledViewPool.setMaxRecycledViews(257, 10)
        setupScrollRecycler()
        // With a nonzero loadingMode, realtime monitor callbacks rerun the data-changed hook and a
        // full refresh.
        if (loadingMode != 0) {
            monitorHKRealTime {
                onDataSetChanged()
                onRefresh()
            }
        }
    }

    protected open fun setupScrollRecycler() {
        val itemBuilder = createItemBuilder()
        // A preset orderKey keeps the caller's sort. Otherwise the key and direction come from the
        // builder, with a null visible counting as descending.
        if (orderKey.isNullOrBlank()) {
            orderKey = itemBuilder.orderKey
            orderDesc = itemBuilder.visible ?: true
        }
        // title and sortable carry the active sort key and direction into the builder.
        itemBuilder.title = orderKey
        itemBuilder.sortable = orderDesc
        orderType = OrderSortUtil.toSortOrder(orderDesc)
        scrollRecyclerView?.apply scrollView@{
            if (isNeedOrder) {
                // On a sort tap, the new key and direction replace the stored ones before
                // performOrder runs, with a null direction counting as descending. pointString
                // must be non-null here, or the !! throws.
                itemBuilder.orderListener = OrderListener { route, desc, pointString ->
                    orderKey = route
                    orderDesc = desc ?: true
                    orderType = OrderSortUtil.toSortOrder(desc)
                    performOrder(pointString!!)
                }
            }

            val scrollGroupMannager = ScrollGroupDriver(itemBuilder).apply {
                registerView(this@scrollView)
                watchChildViews(this@HorizontalScrollBaseFragment.recyclerView, R.id.scroll_recycler)
                // The callback passes true when idle, so isScrolling holds its inverse.
                setScrollCallback {
                    isScrolling = !it
                    onScrollIdle(it)
                }
            }
        }
    }

    protected open fun onScrollIdle(isScrollIdle: Boolean) {

    }

    protected open fun performOrder(pointString: String) {

    }

    /**
     * 构造ItemBuilder
     */
    abstract fun createItemBuilder(): ScrollItemBuilder

    override fun convertItem(helper: ItemViewHolder, item: V) {
        helper.findView<StockBaseInfoView>(R.id.stock_base)
                .setStockBaseInfo(item.stockName, item.stockCode, item.dataType, item.stockStatus,
                        isDelayTime = item.isDelayTime)
        var scrollRecyclerView = helper.findView<ScrollItemRecyclerView>(R.id.scroll_recycler)
        // Each row's strip is filled from the item itself; the !! relies on the item layout
        // containing scroll_recycler.
        scrollRecyclerView!!.setValues(item)
        helper.itemView.setOnClickListener(object : SingleClickListener() {

            override fun onMultiClick(v: View) {
                // The key is armed before navigation, so it captures the user, sort and permission
                // state at click time.
                if (isListDetailReturnEnabled()) {
                    returnKeyGuard.arm(listDetailReturnKey())
                }
                performItemClick(item)
                performStatisticalPoint(item)
            }
        })
    }

    /**
     * 增加延时数据提示
     */
    protected open fun isDelayTimeString(item: V): String? {
        return null
    }

    protected open fun performItemClick(item: V) {
        // Only code, name and dataType are passed to the quotes detail page.
        val info = StockBaseInfo()
        info.stockCode = item.stockCode
        info.stockName = item.stockName
        info.dataType = item.dataType
        ProviderHub.openQuotesDetail(activity, info)
    }

    protected open fun performStatisticalPoint(item: V) {

    }

    /**
     * Reports scrolling if either the base list or the horizontal strip group is moving.
     */
    override fun isScrolling(): Boolean {
        return super.isScrolling() || isScrolling
    }

    fun isOrderDesc(): Boolean {
        return orderDesc
    }

    /**
     * Only the direction changes here; orderType is not recomputed.
     */
    fun setOrderDesc(orderDesc: Boolean) {
        this.orderDesc = orderDesc
    }

    fun getOrderType(): String? {
        return orderType
    }

    fun setOrderType(orderType: String?) {
        this.orderType = orderType
    }

    /**
     * 当前列表中每只股票的代码和类型
     */
    protected fun getAllList(): ArrayList<StockBaseInfo> {
        // Builds fresh StockBaseInfo objects holding only dataType and stockCode, in adapter
        // order.
        return ArrayList<StockBaseInfo>().apply {
            for (data in adapter.data) {
                StockBaseInfo().apply {
                    dataType = data.dataType
                    stockCode = data.stockCode
                    add(this)
                }
            }
        }
    }

    /**
     * Lists compare element by element, so a change in user id, sort key, sort order, realtime
     * permission or the quotes-missing flag yields a different key.
     */
    protected open fun listDetailReturnKey(): Any = listOf(
        ProviderHub.getUserinfoProvider().uid,
        orderKey,
        orderType,
        QuotesPermission.isRealtimeEnabled(),
        AppConfig.isQuotesMissing()
    )

}
