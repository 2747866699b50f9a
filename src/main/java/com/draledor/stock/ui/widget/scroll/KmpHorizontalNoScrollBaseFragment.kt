/*
 * A base list fragment whose rows scroll sideways in step with a header row. initViews inflates
 * the header, keeps its scroll_recycler through bindHeaderView and hands the header to
 * inflateTopLayout. onViewCreated then tunes the RecyclerView and calls setupHeaderBuilder, which
 * needs that header view to link the scrolling. The sort state (orderKey, isOrderDesc, orderType)
 * is shared between the builder setup and the header's order listener. Sideways scrolling is fed
 * into isScrolling, and a row click opens the quote detail screen through ProviderHub.
 */
package com.draledor.stock.ui.widget.scroll

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.dordevo.common.R
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.base.AdvanceRecyclerFragment
import adapter.ItemViewHolder
import app.ui.click.SingleClickListener
import router.ProviderHub

abstract class KmpHorizontalNoScrollBaseFragment<Domain,V:StockBaseBean, > : AdvanceRecyclerFragment<Domain, V>() {
    private var scrollRecyclerView: ScrollItemRecyclerView? = null

    /**
     * When still blank at setupHeaderBuilder, this is filled from the builder's getOrderKey2; a
     * subclass can preset it to keep its own column.
     */
    protected open var orderKey: String? = null
    var isOrderDesc: Boolean = true
    /**
     * This is derived from isOrderDesc through OrderSortUtil.toSortOrder, both in
     * setupHeaderBuilder and in the order listener, and only those paths change it.
     */
    var orderType: String? = "DESC"
        private set


    override fun notifyVisible(isFirstDelay: Boolean) {
        super.notifyVisible(isFirstDelay)
        // Every visibility notice reloads data, after the parent has handled it.
        refreshData()
    }

    protected open fun getHeaderLayoutRes(): Int {
        return R.layout.horizontal_scroll_header_layout
    }

    open fun refreshData() {}

    /**
     * 滑动
     */
    protected open fun onScrollIdle(isScrollIdle: Boolean) {}

    /**
     * 设置联动效果
     */
    protected open fun setupHeaderBuilder() {
        val builder = createItemBuilder()
        // Builder defaults are taken only while no key is set, so a key chosen earlier by a
        // subclass or the order listener is kept along with its direction.
        if (orderKey.isNullOrBlank()) {
            orderKey = builder.getOrderKey2()
            isOrderDesc = builder.visible != false
        }
        builder.title = orderKey
        builder.sortable = isOrderDesc
        orderType = OrderSortUtil.toSortOrder(isOrderDesc)

        // Without a bound header (for example when getHeaderLayoutRes returns 0), the builder gets
        // its title and sort flag but no driver is attached, so there is no linked scrolling.
        val head = scrollRecyclerView ?: return
        // 设置是否能排序
        if (head.isNeedOrder) {
            // The shared sort state is updated before performOrder runs, so an override reads the
            // new orderKey and orderType; a null asc counts as descending.
            builder.orderListener = OrderListener { key, asc, order ->
                orderKey = key
                isOrderDesc = asc ?: true
                orderType = OrderSortUtil.toSortOrder(asc)
                performOrder(order!!)
            }
        }
        val driver = ScrollGroupDriver(builder)
        driver.registerView(head)
        // The driver links the header's horizontal scroll to the scroll_recycler inside each row
        // of recyclerView.
        driver.watchChildViews(recyclerView, R.id.scroll_recycler)

        driver.setScrollCallback { idle ->
            scrolling2 = !idle
            onScrollIdle(idle)
        }
    }

    abstract fun createItemBuilder(): ScrollItemBuilder

    override fun getItemLayoutRes(): Int {
        return R.layout.item_horizontal_scroll_layout
    }

    protected open fun bindHeaderView(header: View) {
        this.scrollRecyclerView = header.findViewById<ScrollItemRecyclerView>(R.id.scroll_recycler)
    }

    protected open fun initHeaderView(header: View) {

    }

    override fun convertItem(helper: ItemViewHolder, item: V) {
        clickItemView(helper, item)
    }

    /**
     * 传入特殊 数据类号返回string
     * 其他返回null
     */
    protected open fun isDelayTimeString(item: V): String? {
        return null
    }

    protected open fun clickItemView(helper: ItemViewHolder, item: V) {
        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                performItemClick(item)
                performStatisticalPoint(item)
            }
        })
    }

    /**
     * Returns one StockBaseInfo per adapter row, in adapter order, holding only the code and the
     * parsed data type.
     */
    protected open fun getAllList(): java.util.ArrayList<StockBaseInfo> {
        val list = ArrayList<StockBaseInfo>()
        val data = adapter.data
        for (item in data) {
            val baseInfo = StockBaseInfo()
            baseInfo.dataType = item.dataType.parseIntValue()
            baseInfo.stockCode = item.securityCode
            list.add(baseInfo)
        }
        return list
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        if (getHeaderLayoutRes() != 0) {
            // The parent is passed only for layout params and the view is not attached here;
            // inflateTopLayout places it.
            val header = layoutInflater.inflate(getHeaderLayoutRes(), parent as ViewGroup, false)
            bindHeaderView(header)
            initHeaderView(header)
            inflateTopLayout(header)
        }
    }

    @SuppressLint("UnsafeRepeatOnLifecycleDetector")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.setItemViewCacheSize(10)
        recyclerView.setNestedScrollingEnabled(false) // 关键：禁用 RecyclerView 自身的嵌套滚动，
        recyclerView.setMotionEventSplittingEnabled(false)
        (recyclerView as HsRecyclerView).setItemHorizontalScrollOptimize(true)
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 10)
        // Runs after the RecyclerView is configured and relies on scrollRecyclerView having been
        // set by bindHeaderView.
        setupHeaderBuilder()

        // This class returns 1, so the real-time monitor is registered unless a subclass returns
        // 0; each callback runs both refreshData and onRefresh.
        if (getLoadingMode() != 0) {
            this.monitorHKRealTime(callback = { data ->
                refreshData()
                onRefresh()
            })
        }

    }

    private var scrolling2 = false
    override fun isScrolling(): Boolean {
        return super.isScrolling() || scrolling2
    }

    override fun getLoadingMode(): Int {
        return 1;
    }

    protected open fun performStatisticalPoint(item: V) {

    }

    protected open fun performOrder(pointString: String) {

    }

    /**
     * Opens the detail screen with the row's code, name and parsed data type.
     */
    protected open fun performItemClick(item: V) {
        val baseInfo: StockBaseInfo = StockBaseInfo()
        baseInfo.stockCode = item.securityCode
        baseInfo.stockName = item.name
        baseInfo.dataType = item.dataType.parseIntValue()
        ProviderHub.openQuotesDetail(getActivity(), baseInfo)
    }

}
