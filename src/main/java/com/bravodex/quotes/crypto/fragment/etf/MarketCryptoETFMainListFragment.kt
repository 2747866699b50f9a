/*
 * Shows a short crypto ETF list, sortable by last price or change rate, whose query is keyed to
 * one concept stock taken from the cached ETF concepts according to the "type" argument. parseArgs
 * stores that argument, and initViews then builds the header, picks the concept stock and starts
 * observing the view model's list. Every refresh path ends in onPtrRefresh, which requests the
 * first page using the current sort column and direction. Results come back through the observer
 * into showListData, which runs the normal loaded flow while visible and swaps adapter data
 * quietly while hidden.
 */
package com.bravodex.quotes.crypto.fragment.etf

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import adapter.ItemViewHolder
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.appendUnit
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.cryptocurrency.ConceptListBean
import com.hs.kmp.biz.cryptocurrency.CryptoConceptUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.fragment.VisibilityListener
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.base.view.IView
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.getDefault
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.market.ComponentBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.widget.StockBaseInfoView
import `in`.srain.cube.views.ptr.PtrRefresh
import router.ProviderHub

open class MarketCryptoETFMainListFragment : RecyclerFragment<ComponentBean, Presenter<IView>?>(), PtrRefresh, VisibilityListener {
    private var type: String? = null

    private val viewModel by viewModels<MarketCryptoETFDetailListVM>()

    private var currentStock: StockBaseBean? = null

    private fun getHeadLayoutId() = R.layout.qt_head_market_crypto_etf

    /**
     * Passed with a zero start offset on every query, so only one page of this size is ever
     * requested.
     */
    private val pageSize = 5

    /**
     * Starts on the change-rate key so that it matches the second header column, which
     * initHeadView marks as the active sort.
     */
    protected open var orderBy = "highAndLowLimited"
    /**
     * When true the query is sent with "DESC", when false with "ASC"; tapping the active column
     * again flips it.
     */
    private var ascending = true

    private var visible = true

    /**
     * Read once, when the fragment is created, from the cache; if the cache is empty this stays
     * null and so does currentStock.
     */
    private var conceptList: ConceptListBean? = CryptoConceptUtil.getCachedConcepts()?.etfConcept

    /**
     * Only reaches the empty or error views when the adapter holds nothing; otherwise a failed or
     * empty result leaves the rows already shown.
     */
    private fun showListData(result: List<ComponentBean>?) {
        if (!result.isNullOrEmpty()) {
            recyclerView.setVisible(true)
            if (visible) {
                onDataLoaded(result)
            } else {
                // The hidden path skips onDataLoaded, so the status view is set to success here
                // when nothing was shown before.
                if (adapter?.data.isNullOrEmpty()) {
                    statusView.success()
                }
                adapter.replaceData(result, false)
            }
        } else if (isDataEmpty()) {
            recyclerView.setVisible(false)
            if (result != null) {
                // A non-null empty list means the query worked but found no rows; null is treated
                // as a failure.
                showEmpty3()
            } else {
                showError()
            }
        }
    }

    /**
     * Example: with orderBy "highAndLowLimited" and ascending true, tapping the change column
     * again sets ascending false and queries "ASC"; tapping price instead clears the change icon,
     * resets ascending to true and switches to "lastPrice".
     */
    private fun switchTab(targetView: OrderIconTextView, beforeView: OrderIconTextView?, currentOrderBy: String) {
        beforeView?.setOrderType(null)
        if (orderBy == currentOrderBy) {
            ascending = !ascending
            targetView.setOrderType(ascending)
        } else {
            ascending = true
            targetView.setOrderType(ascending)
        }
        orderBy = currentOrderBy
        onPtrRefresh()
    }

    override fun convertItem(helper: ItemViewHolder?, item: ComponentBean?) {
        helper ?: return
        item ?: return
        helper.findView<StockBaseInfoView>(R.id.stock_base).setStockBaseInfo(item.name, item.securityCode, item.dataType, isDelayTime = item.isRealTime == "0")
        helper.findView<RiseFallTextView>(R.id.tittle1_tv).apply {
            text = item.lastPrice.getDefault()
            // Both value cells are coloured from the change value, so the price colour follows the
            // direction of the move.
            setTextColorByRefer(item.highAndLowLimited)
        }
        helper.findView<RiseFallTextView>(R.id.tittle2_tv).apply {
            text = item.highAndLowLimited.appendUnit("%", "").prefixPositiveSign().getDefault()
            setTextColorByRefer(item.highAndLowLimited)
        }
        helper.itemView.onMultiClick {
            ProviderHub.getQuotesProvider().openStockDetail(activity, StockBaseInfo(item.name, item.securityCode, item.dataType), null)
        }
    }

    override fun setUserVisible(isVisible: Boolean) {
        // Acts only on a real change, and redraws the rows when the page becomes visible again
        // after data was replaced while it was hidden.
        if (visible != isVisible) {
            visible = isVisible
            if (isVisible) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun getItemLayoutRes() = R.layout.qt_item_market_crypto_stocks

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    protected open fun initHeadView(head: View) {
        val tittle1 = head.findViewById<OrderIconTextView>(R.id.tittle1)
        tittle1?.text = ResUtils.getString(R.string.qt_market_last_price)
        val tittle2 = head.findViewById<OrderIconTextView>(R.id.tittle2)
        tittle2?.run {
            text = ResUtils.getString(R.string.cm_rise_fall_rate)
            setOrderType(true)
        }

        tittle1?.onMultiClick {
            switchTab(tittle1, tittle2, "lastPrice")
        }
        tittle2?.onMultiClick {
            switchTab(tittle2, tittle1, "highAndLowLimited")
        }
        inflateTopLayout(head)
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        // Inflated against the parent for layout params but not attached; initHeadView hands it to
        // inflateTopLayout.
        initHeadView(layoutInflater.inflate(getHeadLayoutId(), parent as ViewGroup, false))
        statusView?.apply {
            setBackgroundColor(ResUtils.getColor(R.color.hs_foreground))
            // Full-size params with the BELOW and ALIGN_TOP rules removed let the status view
            // cover the whole area instead of sitting under the header.
            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
                removeRule(RelativeLayout.BELOW)
                removeRule(RelativeLayout.ALIGN_TOP)
            }
        }
        viewModel.list.observe(viewLifecycleOwner) {
            showListData(it.first)
        }
        // type "0" uses the HK concept list, anything else the US one
        currentStock = (if (type == "0") conceptList?.hkConcept else conceptList?.usConcept)?.firstOrNull()

        monitorHKRealTime {
            onRefresh()
        }

    }

    override fun onPtrRefresh() {
        viewModel.queryData(
            currentStock?.securityCode, StringParsers.toIntSafe(currentStock?.dataType), if (ascending) "DESC" else "ASC", orderBy, 0, pageSize
        )
    }

    override fun onRefresh() {
        onPtrRefresh()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Must be read before initViews, which uses it to choose between the two concept lists.
        type = args.getString("type")
        return super.parseArgs(context, args)
    }

    override fun onLoadingTimeout() {
        // For an HK-market concept without real-time quote access, a loading timeout does not
        // trigger a new query.
        if ((StockCodeUtils.isHkMarket(StringParsers.toIntSafe(currentStock?.dataType)) && QuotesConfig.instance.isNoRealtime)) {
            return
        }
        onPtrRefresh()
    }

    override fun getLoadingMode(): Int {
        return 2
    }
}
