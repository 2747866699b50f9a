/*
 * Lists inline warrants in a horizontally scrolling table that loads in pages from the IPO API.
 * The base class requests each page through createHsObservable and hands the result to
 * onRequestData, onRefreshData or onLoadMoreData. Each of these unwraps inlneData and loads it,
 * replaces the visible rows or appends to them. IBoundItemBuilder defines the warrant columns,
 * their formats and their rise/fall links, and start opens the screen inside CommonActivity with a
 * title bar.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.api.market.ApiLocator
import com.dordevo.quotes.R
import com.draledor.activity.CommonActivity
import com.draledor.common.config.QuotesConfig
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.InBoundsBean
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

public class InBoundsFragment : HorizontalScrollBaseFragment<InBoundsBean, InBoundsBean.InlneDataBean>() {
    companion object {
        @JvmStatic
        public fun start(context: Context?) {
            CommonActivity.ActivityBuilder().setTargetClass(InBoundsFragment::class.java)
                .setTitleBar(true)
                .start(context)
        }
    }

    override fun getLoadMode(): Int {
        return 3
    }

    override fun createHsObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<Rs<InBoundsBean>>? {
        // Passes the base class's paging offset and limit straight through and asks for descending
        // order.
        return ApiLocator.getIpoApi().queryInlineWarrantList(offset, limit, "", "DESC")
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return IBoundItemBuilder()
    }

    override fun getPageTitle(): String? {
        return "界内证"
    }

    override fun onLoadMoreData(data: InBoundsBean?) {
        // A null page is ignored, so appending never receives a null list wrapper.
        data?.let { appendLoadMoreData(it.inlneData) }
    }

    override fun onRequestData(data: InBoundsBean?) {
        data?.let { onDataLoaded(it.inlneData) }
    }

    override fun onRefreshData(data: InBoundsBean?) {
        data?.let { replaceVisibleData(it.inlneData) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(getString(R.string.inline_warrants))
        getScrollRecyclerView()?.setNeedOrder(false)
    }

    /**
     * Adds the warrant columns on top of the base builder's columns.
     */
    class IBoundItemBuilder : ScrollItemBuilder() {
        private val lastPriceKey = "lastPrice"
        private val riseFallKey = "highAndLowLimited"
        private val upperStrikeKey = "upperStrike"
        private val lowerStrikeKey = "lowerStrike"
        private val dueDateKey = "dueDate"
        private val lotSizeKey = "lotSize"

        override fun getAllItems(): LinkedHashMap<String, Int> {
            // Because this is a LinkedHashMap, new keys are appended in this order, so lower
            // strike shows before upper strike; a key the base already holds keeps its position
            // and only gets a new label.
            return super.getAllItems().apply {
                this[lastPriceKey] = R.string.last_price
                this[riseFallKey] = R.string.cm_rise_fall_rate
                this[lowerStrikeKey] = R.string.title_xxj
                this[upperStrikeKey] = R.string.title_sxj
                this[dueDateKey] = R.string.title_dueDate
                this[lotSizeKey] = R.string.qt_per_lot_size
            }
        }

        override fun getFormatItems(): MutableMap<String, IFormat> {
            // toMutableMap copies the base map, so adding the percent format for the rise/fall
            // column leaves the base's map unchanged.
            return super.getFormatItems().toMutableMap().apply {
                this[riseFallKey] = PercentFormat()
            }
        }

        override fun getRiseFallItems(): MutableMap<String, String> {
            // Both the last-price and the rise/fall columns are mapped to the rise/fall key, so
            // both read that one field for their rise/fall state.
            return super.getRiseFallItems().toMutableMap().apply {
                this[lastPriceKey] = riseFallKey
                this[riseFallKey] = riseFallKey
            }
        }
    }

    override fun getLoadingMode(): Int {
        return 1
    }

    override fun isScrolling(): Boolean {
        // Also reports scrolling when quotes are not realtime and rows are loaded, even if the
        // base class says it is idle.
        return super.isScrolling() || (QuotesConfig.isNoRealtime && !isDataEmpty)
    }
}
