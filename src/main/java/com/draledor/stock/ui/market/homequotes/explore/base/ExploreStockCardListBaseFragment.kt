/*
 * Base fragment for a list of stock cards. Subclasses supply the rows and the module name and
 * code; this class loads the rows, binds each card and reports clicks. loadAndSetData runs
 * loadData on the IO dispatcher and hands the result to onDataLoaded on the main thread. Both
 * onRefresh and the status view's retry lead back into it.
 */
package com.draledor.stock.ui.market.homequotes.explore.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics
import com.draledor.base.view.IView
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.ExploreStockCardBean
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.DividerItemDecoration
import com.draledor.stock.ui.widget.StockBaseInfoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 探索 Tab 通用股票卡片列表基类。
 *
 * 抽象出了：
 * - 卡片样式（item_explore_stock_card）
 * - 点击埋点
 * - 涨跌幅颜色 + 可配置的最新价/推荐文案显示
 *
 * 子类只需要提供数据（loadData）与模块名/代码（getModuleName/getModuleCode）。
 */
abstract class ExploreStockCardListBaseFragment :
    RecyclerFragment<ExploreStockCardBean, Presenter<IView>>() {

    override fun getLayoutRes(): Int {
        return R.layout.base_recyler_list_explore_card
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        statusView.apply {
            findViewById<ImageView>(R.ViewIds.iv_empty).visibility = View.GONE
            // A failed load retries through onRefresh, which starts a new load.
            setOnLoadingFailedListener { onRefresh() }
            minimumHeight = UiUtil.dipToPxInt(100)
        }
    }

    override fun getLoadMode(): Int = 0
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = DividerItemDecoration(0)
    override fun getItemLayoutRes(): Int = R.layout.item_explore_stock_card
    override fun getLoadingMode(): Int = 2

    /** 子类返回模块代码，用于埋点 */
    protected abstract fun getModuleCode(): String

    /** 子类返回模块名，用于埋点 */
    protected abstract fun getModuleName(): String

    protected open fun shouldShowLastPrice(): Boolean = true

    protected open fun shouldShowRecommendTip(): Boolean = true

    /**
     * 子类提供数据
     */
    protected abstract fun loadData(): List<ExploreStockCardBean>

    /**
     * The coroutine belongs to the fragment's lifecycleScope, not the view's, so it can finish
     * after the view is gone; hence the main-thread check. A result that arrives while the view is
     * below STARTED is dropped and is not retried.
     */
    protected fun loadAndSetData() {
        lifecycleScope.launch(Dispatchers.IO) {
            val data = loadData()
            withContext(Dispatchers.Main) {
                // 视图已销毁时不再回填数据
                if (view != null &&
                    viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                ) {
                    onDataLoaded(data)
                }
            }
        }
    }

    override fun onRefresh() {
        loadAndSetData()
    }

    /**
     * Binds one card. The delay flag is set only when isRealTime is exactly "0", so null or any
     * other value shows as real-time.
     */
    override fun convertItem(helper: ItemViewHolder?, item: ExploreStockCardBean?) {
        if (helper == null || item == null) return

        // 基础信息
        helper.findView<StockBaseInfoView>(R.ViewIds.stock_base).setStockBaseInfo(
            item.stockName,
            item.stockCode,
            TextFormatUtils.parseIntOrZero(item.dataType),
            isDelayTime = item.isRealTime == "0",
        )

        // This one value sets the change text and the rise or fall colour of both price views.
        val changePercent = TextFormatUtils.orDoubleDash(item.highAndLowLimited)
        // 最新价
        val lastPriceView = helper.findView<RiseFallTextView>(R.ViewIds.last_price)
        // Visibility is set in both branches because RecyclerView reuses holders, so a reused card
        // would otherwise keep the last item's state.
        if (shouldShowLastPrice()) {
            lastPriceView.text = TextFormatUtils.fallbackIfEmpty(item.lastPrice, "--")
            lastPriceView.visibility = View.VISIBLE
            lastPriceView.setTextColorByRefer(changePercent)
        } else {
            lastPriceView.visibility = View.GONE
        }

        // 涨跌幅
        helper.findView<RiseFallTextView>(R.ViewIds.change_percent).apply {
            text = TextFormatUtils.formatSignedPercentOrFallback(changePercent, 2, "-")
            setTextColorByRefer(changePercent)
        }

        // The tip shows only when the switch is on and the item has recommend text; every other
        // case sets it to GONE.
        if (shouldShowRecommendTip()) {
            val recommendView = helper.findView<TextView>(R.ViewIds.recommend_tip)
            if (item.hasRecommendText()) {
                helper.setText(R.ViewIds.recommend_tip, item.recommendText)
                recommendView.visibility = View.VISIBLE
            } else {
                recommendView.visibility = View.GONE
            }
        } else {
            helper.findView<TextView>(R.ViewIds.recommend_tip).visibility = View.GONE
        }

        // 点击埋点
        helper.itemView.onMultiClickWithDefaults {
            performItemClick(item)
        }
    }

    /**
     * Open for override; the default sends the module click event with the item's code, name and
     * data type.
     */
    protected open fun performItemClick(item: ExploreStockCardBean) {
        DetailEventStatistics.trackModuleContentClick(
            getModuleName(),
            getModuleCode(),
            item.stockCode,
            item.stockName,
            item.dataType,
        )
    }
}
