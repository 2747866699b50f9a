/*
 * Fills a compact quote row from stock entities and sends taps to the full stock page. init must
 * run first: it stores the binding and caches the views that bindData writes through null-safe
 * calls, so binding any earlier updates no text. bindData takes the first entry of the list,
 * colours price, change and percent by the sign of the change, formats the texts and records the
 * stock's identity in baseInfo. The container's click listener reads baseInfo when tapped, so it
 * opens whichever stock was bound last.
 */
package com.hs.quotes.detail.tab.compose_item.helper

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.hs.quotes.detail.R
import com.hs.kmp.baselib.utils.toDisplayText
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import quotes.binding.SimpleQuoteBinding
import router.ProviderHub
import theme.ThemeUtils

class SimpleQuoteHelper {

    private var binding: SimpleQuoteBinding? = null

    private var codeView: CustomTextView? = null
    private var priceView: CustomTextView? = null
    private var changeView: CustomTextView? = null
    private var percentView: CustomTextView? = null
    private var container: ConstraintLayout? = null

    /**
     * Colours swap with the theme: in dark mode a rise is red and a fall is green, and in light
     * mode a rise is green and a fall is red.
     */
    private val upColor = if (ThemeUtils.isDarkMode()) ResourceUtils.getColor(R.color.hs_red)
    else ResourceUtils.getColor(R.color.hs_green)

    private val downColor = if (ThemeUtils.isDarkMode()) ResourceUtils.getColor(R.color.hs_green)
    else ResourceUtils.getColor(R.color.hs_red)

    private val flatColor = ResourceUtils.getColor(R.color.hs_text_second)
    /**
     * Overwritten by each bindData call and read by the click listener at tap time; until the
     * first bind it is a default StockBaseInfo.
     */
    private var baseInfo = StockBaseInfo()

    /**
     * A null list returns without touching any view.
     */
    fun bindData(data:List<StockEntity>?){
        data?.let { it ->
            val toIndex = it.size
            (0 until toIndex).forEach { item ->
                val firstOrNull = it.getOrNull(item) ?: return@forEach

                if (TextUtils.isEmpty("")) {
                    val code: String = firstOrNull.stockCode
                    val change: String = firstOrNull.highAndLow
                    val percent: String = firstOrNull.highAndLowLimited
                    val price: String = firstOrNull.lastPrice

                    // 根据涨跌设置颜色
                    val changeValue = TextFormatUtils.parseFloatOrZero(change)
                    // The sign of the parsed change picks one colour for all three value views;
                    // for example, "-0.35" gives downColor, and a value that parses to 0 gives
                    // flatColor.
                    when {
                        changeValue > 0 -> {
                            priceView?.setTextColor(upColor)
                            changeView?.setTextColor(upColor)
                            percentView?.setTextColor(upColor)
                        }
                        changeValue < 0 -> {
                            priceView?.setTextColor(downColor)
                            changeView?.setTextColor(downColor)
                            percentView?.setTextColor(downColor)
                        }
                        else -> {
                            priceView?.setTextColor(flatColor)
                            changeView?.setTextColor(flatColor)
                            percentView?.setTextColor(flatColor)
                        }
                    }

                    // The percent is rounded to two decimals before display; for example, "1.256"
                    // could show as "1.26%", while a text that already has "%" is left as it is.
                    val per = AmountFormatter.formatNumber(percent, 2)
                    val changeTxt = change.toDisplayText()
                    var percentTxt = per.toDisplayText()
                    if(!percentTxt.contains("%")){
                        percentTxt+="%"
                    }

                    // Copies the stock's code, name and data type here so that a later tap opens
                    // this stock.
                    baseInfo.apply {

                        this.stockCode=code
                        this.stockName=firstOrNull.stockName
                        this.dataType=firstOrNull.dataType

                    }
                    codeView?.text = code
                    priceView?.text = price
                    changeView?.text = changeTxt
                    percentView?.text = percentTxt
                    // A null or blank status hides the view, so no empty gap is left in the row.
                    binding?.tvTradeStatus?.apply {
                        text = firstOrNull.statusDescription ?: ""
                        visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
                    }
                    binding?.tvQuoteTime?.apply {
                        text = firstOrNull.dateTime ?: ""
                        visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
                    }
                    // 只展示第一条有效数据
                    return
                }

            }
        }
    }

    /**
     * Must be called before bindData, because bindData writes only to the view references cached
     * here.
     */
    fun init(binding: SimpleQuoteBinding) {
        this.binding = binding
        codeView = binding.tvQtStockName
        priceView = binding.tvQtPrice
        changeView = binding.tvQtHighLow
        percentView = binding.tvQtHighLowLimited
        container = binding.container

        // A fresh empty Bundle is passed on each tap, so no extra arguments reach the stock page.
        container?.setOnClickListener {
            ProviderHub.getQuotesProvider()?.openStockWithArgs(
                it.context,
                baseInfo,
                Bundle()
            )
        }
    }
}
