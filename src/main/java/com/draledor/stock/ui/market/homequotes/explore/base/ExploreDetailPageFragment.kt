/*
 * Base screen for one explore module: a header with the page title and an optional recommend tip,
 * above a horizontally scrolling list of stock rows. Subclasses supply the title and tracking
 * event name, and may override the tip, module id and module name. Each row binds its base info
 * and scrolling values, forwards touches on its recommend text to the row's scroll recycler, and
 * on click records the module click and opens the quote detail page. The header tip is refreshed
 * on first visibility and is shown only when ExploreModuleVisibility accepts the module id and
 * tip.
 */
package com.draledor.stock.ui.market.homequotes.explore.base

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.ui.click.SingleClickListener
import adapter.ItemViewHolder
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.explore.ExploreModuleVisibility
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.stock.bean.market.MarketExploreStockInfoBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.homequotes.explore.getSourceBundle
import com.draledor.stock.ui.widget.StockBaseInfoView
import com.draledor.stock.ui.widget.scroll.QuotesKmpHorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView
import router.ProviderHub

@Instrumented
abstract class ExploreDetailPageFragment : QuotesKmpHorizontalScrollBaseFragment<List<MarketExploreStockInfoBean>, MarketExploreStockInfoBean>() {

    /**
     * Cached by initHeaderView; while it is null, updateRecommendTip returns without touching any
     * view.
     */
    private var recommendTipView: ExploreModuleDetailPageTipView? = null

    /**
     * 页面标题
     */
    abstract override fun getPageTitle(): String

    /**
     * 页面推荐语
     */
    protected open fun getRecommendTip(): String? {
        // The null default makes getValidRecommendTip return null, so the header tip is hidden.
        return null
    }

    /**
     * 获取模块 id
     */
    protected open fun getModuleId(): String {
        // Passed both to the visibility check and to click tracking; the default is empty.
        return ""
    }

    /**
     * 获取模块 name
     */
    protected open fun getModuleName(): String {
        // Used for click tracking and for the source bundle passed when opening the detail page.
        return ""
    }

    /**
     * 获取上报事件名称
     */
    protected abstract fun getTrackingEventName(): String

    override fun getLoadMode(): Int {
        return 2
    }

    override fun getLoadingMode(): Int {
        return 17
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_explore_stock
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.horizontal_scroll_with_recommend_tip_layout
    }

    override fun initHeaderView(header: View) {
        hsTitleBar?.setTitleText(getPageTitle())

        recommendTipView = header.findViewById(R.id.stock_recommend_tip)
    }

    override fun convertItem(helper: ItemViewHolder, f: MarketExploreStockInfoBean) {
        // A null or non-numeric dataType falls back to 0 (e.g. "abc" gives 0, "1" gives 1); the
        // row counts as delayed only when isRealTime is exactly "0", so null or "1" are not
        // delayed.
        helper.findView<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(
            f.name,
            f.securityCode,
            f.dataType?.toIntOrNull() ?: 0,
            isDelayTime = f.isRealTime == "0",
        )

        val recyclerView = helper.findView<ScrollItemRecyclerView>(R.id.scroll_recycler)
        recyclerView.setValues(f)

        // Clicks on the content container go through pressAndClick, so the whole row shows its
        // pressed state and runs the row's own click listener set below.
        helper.findView<View>(R.id.content_container).setOnClickListener { pressAndClick(helper, it) }

        val recommendTextView = helper.findView<TextView>(R.id.recommend_tip)
        // isNotEmpty lets whitespace-only text show; the else branch also clears the touch
        // listener, so a recycled row that had a tip stops forwarding touches.
        if (f.recommendText.isNotEmpty()) {
            recommendTextView.text = f.recommendText
            recommendTextView.visibility = View.VISIBLE
            bindRecommendTipTouch(recommendTextView, recyclerView)
        } else {
            recommendTextView.visibility = View.GONE
            recommendTextView.setOnTouchListener(null)
        }

        // Tracking runs before navigation on each click that reaches onMultiClick.
        helper.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                trackItemClick(f)
                performItemClick(f)
            }
        })
    }

    /**
     * Builds the detail target with the same dataType fallback to 0 as convertItem, and tags it
     * with a source bundle made from the module name.
     */
    override fun performItemClick(item: MarketExploreStockInfoBean) {
        val baseInfo = StockBaseInfo()
        baseInfo.stockCode = item.securityCode
        baseInfo.stockName = item.name
        baseInfo.dataType = item.dataType?.toIntOrNull() ?: 0
        ProviderHub.openQuotesDetail(activity, baseInfo, getSourceBundle(getModuleName()))
    }

    public override fun createItemBuilder(): ScrollItemBuilder = ExploreDetailPageStocksBuilder()

    /**
     * Refreshes the header tip once, after the base class's first-visible handling.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        updateRecommendTip()
    }

    override fun getPagingType(): Int = 2

    private fun trackItemClick(item: MarketExploreStockInfoBean) {
        DetailEventStatistics.trackModuleContentClick(
            getModuleName(),
            getModuleId(),
            item.securityCode,
            item.name,
            item.dataType,
        )
    }

    /**
     * Returns the subclass tip only when ExploreModuleVisibility accepts it for this module id; a
     * null tip skips the check entirely.
     */
    protected fun getValidRecommendTip(): String? {
        val recommendTip = getRecommendTip() ?: return null
        return if (ExploreModuleVisibility.isVisibleModule(getModuleId(), recommendTip)) {
            recommendTip
        } else {
            null
        }
    }

    private fun updateRecommendTip() {
        val displayText = getValidRecommendTip()
        val tipView = recommendTipView ?: return
        // Null, empty or blank text hides the tip.
        if (displayText.isNullOrBlank()) {
            tipView.visibility = View.GONE
        } else {
            tipView.visibility = View.VISIBLE
            tipView.setContent(displayText)
        }
    }

    /**
     * The touch listener never calls performClick, which this lint check flags.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindRecommendTipTouch(
        recommendTip: TextView,
        scrollRecyclerView: ScrollItemRecyclerView,
    ) {
        // Returning the recycler's result means the tip consumes a touch only when the recycler
        // handled it; otherwise the TextView handles the touch as well.
        recommendTip.setOnTouchListener { _, motionEvent ->
            forwardTouchEvent(recommendTip, scrollRecyclerView, motionEvent)
        }
    }

    companion object {
        private fun forwardTouchEvent(
            tipView: TextView,
            recyclerView: ScrollItemRecyclerView,
            motionEvent: MotionEvent,
        ): Boolean {
            // A copy is shifted so the event given to the tip stays unchanged; the copy is
            // recycled right after dispatch.
            val touchEvent = MotionEvent.obtain(motionEvent)
            // touchEvent 的坐标是tip在自身坐标系中的坐标，需要转化成recycler坐标系中的坐标
            touchEvent.offsetLocation(tipView.x - recyclerView.x, tipView.y - recyclerView.y)
            // For example, tip x 40 and recycler x 10 shift a touch at x 5 to x 35.
            val handled = recyclerView.dispatchTouchEvent(touchEvent)
            touchEvent.recycle()
            return handled
        }

        /**
         * Marks the row pressed, fires its click listener, then clears the pressed state 100 ms
         * later through a posted callback.
         */
        private fun pressAndClick(helper: ItemViewHolder, view: View) {
            helper.itemView.isPressed = true
            helper.itemView.performClick()
            helper.itemView.postDelayed({ resetPressed(helper) }, 100)
        }

        private fun resetPressed(helper: ItemViewHolder) {
            helper.itemView.isPressed = false
        }
    }
}
