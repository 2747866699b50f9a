/*
 * Shows a trade quote view with a collapsible intraday chart, which is hosted in a child
 * TradeMinFragment. parseArgs seeds the stock code and dataType, and each updateQuoteData call
 * then replaces them with the incoming quote line item. Toggling the view's checked state shows
 * the chart and requests data; hiding the chart calls onFailed on the child. The binding, the
 * child fragment and isChecked exist only between onCreateView and onDestroyView, so every path
 * through requireBinding needs a live view.
 */
package com.hs.quotes.detail.trade

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import quotes.binding.TradeQuoteBinding
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.quote.biz.trade.QuoteLineItemBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.quotes.detail.R
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.k.trade.TradeMinFragment
import app.invest.InvestTipProvider
import base.presenter.Presenter
import router.ProviderHub

class TradeQuoteFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: TradeQuoteBinding? = null

    /**
     * May arrive through updateQuoteData before the view exists, so onCreateView replays it into
     * the new view.
     */
    private var quoteLineItem: QuoteLineItemBean? = null

    private var minFragment: TradeMinFragment? = null
    /**
     * Mirrors the view's toggle state and gates reloads in updateQuoteData; it is reset when the
     * view is destroyed.
     */
    private var isChecked: Boolean = false
    private var stockCode: String? = ""
    private var dataType: Int = 0

    private var checkedListener: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TradeQuoteBinding.inflate(inflater, container, false)
        quoteLineItem?.let {
            requireBinding().tradeQuoteView.setData(it)
        }
        minFragment = TradeMinFragment().also {
            replaceChildFragment(R.id.chart, it, "", false)
        }
        // Every new view starts collapsed, which also calls onFailed on the freshly attached
        // child.
        setChartVisible(false)
        bindCheckedListener()
        subscribeAdImages()
        return requireBinding().root
    }

    override fun onDestroyView() {
        minFragment?.onFailed()
        minFragment = null
        isChecked = false
        binding = null
        super.onDestroyView()
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        // An argument missing or not a StockBaseInfo leaves the code and dataType at their
        // defaults, so requestMinData stays a no-op until quote data arrives.
        val info = args.getParcelable<Parcelable>("stock_base_info") as? StockBaseInfo
        if (info != null) {
            stockCode = info.stockCode
            dataType = info.dataType
        }
        return super.parseArgs(context, args)
    }

    fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
        checkedListener = listener
    }

    private fun requireBinding(): TradeQuoteBinding = requireNotNull(binding)

    private fun bindCheckedListener() {
        requireBinding().tradeQuoteView.setCheckedChangeListener { checked ->
            isChecked = checked
            checkedListener?.invoke(checked)
            setChartVisible(checked)
        }
    }

    private fun setChartVisible(visible: Boolean) {
        requireBinding().chart.setVisible(visible)
        if (visible) {
            requestMinData()
            minFragment?.onRefresh()
        } else {
            minFragment?.onFailed()
        }
    }

    private fun requestMinData() {
        // A dataType of 0 or a blank code means nothing to request yet.
        if (dataType == 0 || stockCode.isNullOrBlank()) {
            return
        }
        // For example, dataType 20005 always uses the INNER session type; any other type uses the
        // quote's session, and falls back to INNER before the first quote arrives.
        val type = when (dataType) {
            20005 -> TradeSessionType.INNER.type
            else -> {
                val session = quoteLineItem?.session ?: TradeSessionType.INNER
                session.type
            }
        }
        minFragment?.onStockUpdated(
            StockBean().apply {
                windCode = this@TradeQuoteFragment.stockCode
                this.dataType = this@TradeQuoteFragment.dataType
            },
            type
        )
    }

    fun updateQuoteData(data: QuoteLineItemBean?) {
        if (data != null) {
            // 代码、类型或交易时段变化时才重新请求分时
            val needReload = stockCode != data.securityCode || dataType != StringParsers.toInt(data.dataType) || quoteLineItem?.session != data.session
            quoteLineItem = data
            stockCode = data.securityCode
            dataType = StringParsers.toInt(data.dataType)
            binding?.tradeQuoteView?.setData(data)
            // Reloads only while the view exists and the chart is open; otherwise the next opening
            // requests data through setChartVisible.
            if (binding != null && isChecked && needReload) {
                requestMinData()
            }
        }
    }

    fun collapseChart() {
        if (isChecked) {
            setChartVisible(false)
            requireBinding().tradeQuoteView.close()
            isChecked = false
        }
    }

    private fun subscribeAdImages() {
        InvestTipProvider.getInstance().let { provider ->
            provider.queryTip(InvestTipProvider.CODE_LOW_S) { bean ->
                val redirect = bean?.redirectUrl
                // The icon listener is set only when the tip has a redirect and a non-empty URL;
                // binding is null-checked because the callback may run after the view is gone.
                if (provider.hasRedirect(InvestTipProvider.CODE_LOW_S) && !redirect.isNullOrEmpty()) {
                    binding?.tradeQuoteView?.setStudyIconClickListener {
                        ProviderHub.openLiveUrl(context, redirect)
                    }
                }
            }
        }
    }
}
