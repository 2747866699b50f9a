/*
 * Shows an ETF list tab with two sortable columns, last price and rise/fall rate, by reusing the
 * crypto ranking tab base. parseArgs runs first and sets the type and the starting sort key. A tap
 * on a header column goes through switchTab, which updates orderDesc2 and orderKey and then starts
 * a refresh. realRequestSuspend then sends that direction and key to CryptoETFVM.queryETFCode and
 * hands the rows to convertItem for binding.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import adapter.ItemViewHolder
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.formatRule_16
import com.hs.kmp.biz.quote.market.CryptoETFVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.bravodex.quotes.crypto.R
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.text.OrderIconTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ui.widget.StockBaseInfoView

open class MarketCryptoAllStocksETFTabFragment : MarketCryptoAllStocksTabFragment() {

    companion object

    /**
     * This is the direction that realRequestSuspend sends. It starts descending and is changed
     * only by switchTab.
     */
    protected var orderDesc2 = true
        private set

    override fun getHeaderLayoutRes(): Int {
        return R.layout.qt_head_market_crypto_etf_tab
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_market_crypto_stocks
    }

    override fun getEventName(): String {
        return "Crypto_ETF_VIEW"
    }

    override fun getEventDes(): String {
        return "加密货币ETF列表曝光"
    }

    override fun getExposureType(): String {
        // Falls back to "3" when there are no arguments or the key is missing.
        return arguments?.getString("type_ranking", "3") ?: "3"
    }

    override fun initHeaderView(header: View) {
        val btn1 = header.findViewById<OrderIconTextView>(R.id.tittle1)
        btn1?.text = ResUtils.getString(R.string.qt_market_last_price)

        val btn2 = header.findViewById<OrderIconTextView>(R.id.tittle2)
        btn2?.apply {
            text = ResUtils.getString(R.string.cm_rise_fall_rate)
            // The rate column starts marked descending, which matches the default order key
            // highAndLowLimited set in parseArgs.
            setOrderType(true)
        }
        btn1?.onMultiClickWithDefaults { view ->
            switchTab(btn1, btn2, "lastPrice")
        }
        btn2?.onMultiClickWithDefaults { view ->
            switchTab(btn2, btn1, "highAndLowLimited")
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        // Tab tag "3" becomes type "1" and any other tag, such as "4", becomes "0". getType()
        // later passes this value to queryETFCode.
        setType(if (args.getString("type_ranking", "3") == "3") "1" else "0")
        isOrderDesc = args.getBoolean("order_type", true)
        // Must hold a key before the first request, because realRequestSuspend dereferences
        // orderKey with !!.
        orderKey = args.getString("order_key", "highAndLowLimited")
        return true
    }

    protected fun switchTab(
        targetView: OrderIconTextView,
        beforeView: OrderIconTextView?,
        currentOrderBy: String
    ) {
        // Clears the arrow on the other column so only one column shows a sort direction.
        beforeView?.setOrderType(null)
        // Tapping the active column flips the order, another column starts descending
        orderDesc2 = if (orderKey == currentOrderBy) {
            !orderDesc2
        } else {
            true
        }
        // Example: with the key already highAndLowLimited, tapping the rate column turns true into
        // false, so the next request asks for ASC. Tapping last price afterwards resets the
        // direction to true (DESC).
        targetView.setOrderType(orderDesc2)
        orderKey = currentOrderBy
        // The key is updated before the refresh so the reload uses the new sort.
        onPtrRefresh()
    }

    override fun getLoadingMode(): Int {
        return 2
    }

    override fun convertItem(helper: ItemViewHolder, item: StockSimpleQuoteBean) {
        clickItemView(helper, item)
        val stockInfo = helper.findView<StockBaseInfoView>(R.id.stock_base)
        stockInfo.setStockBaseInfo(
            item.name,
            item.securityCode,
            item.dataType.parseIntValue(),
            null,
            null,
            false,
            item.isRealTime == "0",
            false,
            false, false, false
        )

        val tv = helper.findView<RiseFallTextView>(R.id.tittle1_tv)
        tv.text = item.lastPrice.getDefault()
        // The price is coloured by the rise/fall rate, not by its own value.
        tv.setTextColorByRefer(item.highAndLowLimited)

        val tv2 = helper.findView<RiseFallTextView>(R.id.tittle2_tv)
        tv2.text = item.highAndLowLimited.formatAsPercent(::formatRule_16).getDefault()
        tv2.setTextColorByRefer(item.highAndLowLimited)
    }

    override suspend fun realRequestSuspend(
        offset: Int,
        limit: Int,
        requestType: Int
    ): List<StockSimpleQuoteBean>? {
        val data = CryptoETFVM().queryETFCode(
            offset, limit,
            if (orderDesc2) "DESC" else "ASC",
            orderKey!!,
            getType()
        )
        // Exposure is reported only when the query returns a list. A null result is passed on
        // without reporting.
        data?.let {
            reportExposure()
            return data
        }
        return null
    }

}
