/*
 * Shows one option-quote card: security code, last price, signed change percent, total volume, the
 * most-traded contract and an intraday line chart, on a background tinted by the direction of the
 * change. setData stores the bean that the whole-card click handler in init reads, so a tap before
 * any setData does nothing. Call setName before a tap, or the detail page receives an empty name.
 * The chart is filled separately through setLineData.
 */
package com.bravodex.quotes.option.market.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.option.binding.StockLineItemBinding
import com.hs.kmp.biz.quote.options.bean.OptionHomeListBean
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.util.MarketOptionUtil
import com.dordevo.lib.basekit.utils.trackClick
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.parseFloatValue
import com.draledor.common.tools.parseIntValue
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import router.ProviderHub

class MarketOptionItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding: StockLineItemBinding

    private val codeView: TextView

    private val lastPriceView: RiseFallTextView

    private val highAndLowView: RiseFallTextView

    private var stockName: String? = null


    init {
        inflate(context, R.layout.qo_item_market_option_quotes, this)
        binding = StockLineItemBinding.bind(this)
        codeView = findViewById(R.id.code)
        lastPriceView = findViewById(R.id.lastPrice)
        highAndLowView = findViewById(R.id.highAndLowLimited)
        // A tap on the card opens the detail page for the underlying security. It passes an empty
        // OptionChangeInfo and a flag to show the top quote, then reports the click under a fixed
        // module label.
        trackClick {
            listBean?.let {
                val bundle = Bundle()
                bundle.putParcelable("option_change_info", OptionChangeInfo())
                bundle.putBoolean("OPTION_CHAIN_DETAIL_SHOW_TOP_QUOTE", true)
                ProviderHub.getQuotesProvider().openStockDetail(
                    context,
                    StockBaseInfo(stockName ?: "", it.securityCode, it.dataType.parseIntValue()),
                    bundle
                )
                OptionSensorManager.trackUsOptionsModuleClick(it.securityCode, "指数ETF")
            }
        }
    }

    /**
     * This is declared after init but read only inside the click lambda, which runs later, so this
     * null initializer cannot overwrite a bean set by setData.
     */
    private var listBean: OptionHomeListBean? = null

    fun setData(homeListBean: OptionHomeListBean?) {
        // A null bean is ignored, which keeps the previous content and click target.
        homeListBean ?: return
        this.listBean = homeListBean
        codeView.text = homeListBean.securityCode
        lastPriceView.text = homeListBean.lastPrice
        // 设置涨跌幅百分比（过滤空值）
        highAndLowView.text =
            TextFormatUtils.signedPercentOrFallback(homeListBean.highAndLowLimited, "--")
        // 设置文字涨跌颜色
        lastPriceView.setTextColorByRefer(homeListBean.highAndLowLimited)
        highAndLowView.setTextColorByRefer(homeListBean.highAndLowLimited)
        // 设置总成交量
        binding.allVolValue.text =
            NumberFormatter.formatOrDash(homeListBean.totalVolume, 2).getDefault()
        binding.optionCode.text = homeListBean.optionName.getDefault()
        // The handler is set again on each setData so the name click uses the current bean. It
        // opens the contract's own detail page, not the underlying's.
        binding.optionCode.trackClick { onOptionNameClick(homeListBean) }
        binding.maxVolume.text = NumberFormatter.formatOrDash(homeListBean.maxVolume, 2).getDefault()
        // The sign of the parsed change picks the background, and the theme decides whether red
        // means rise. For example, +1.2 with red-rise gives the red card, -0.5 with red-rise gives
        // green, and exactly 0 gives gray.
        val highAndLowLimited = homeListBean.highAndLowLimited.parseFloatValue()
        background = when {
            highAndLowLimited > 0 -> {
                if (theme.ThemeUtils.isRedRise()) ResourceUtils.getDrawable(
                    context,
                    R.drawable.qo_item_quotes_option_red
                )
                else ResourceUtils.getDrawable(context, R.drawable.qo_item_quotes_option_green)
            }

            highAndLowLimited < 0 -> {
                if (theme.ThemeUtils.isRedRise()) ResourceUtils.getDrawable(
                    context,
                    R.drawable.qo_item_quotes_option_green
                )
                else ResourceUtils.getDrawable(context, R.drawable.qo_item_quotes_option_red)
            }

            else -> ResourceUtils.getDrawable(context, R.drawable.qo_item_quotes_option_gray)
        }
    }

    private fun onOptionNameClick(homeListBean: OptionHomeListBean) {
        ProviderHub.getQuotesProvider().openStockDetail(
            context,
            StockBaseInfo(
                homeListBean.optionName,
                homeListBean.optionCode,
                homeListBean.optionDataType.parseIntValue()
            ),
            null
        )
        OptionSensorManager.trackUsOptionsModuleClick(homeListBean.optionCode, "成交量最大的合约")
    }

    /**
     * Scrolling is turned off before the minute data and data type go to MarketOptionUtil, which
     * fills the chart.
     */
    fun setLineData(it: MinsDataBean, dataType: Int) {
        binding.lineView.setCanScroll(false)
        MarketOptionUtil.setData(dataType, it.data, binding.lineView)
    }

    /**
     * The name is kept for the card click handler as well as being shown.
     */
    fun setName(name: String?) {
        this.stockName = name
        binding.name.text = name
    }
}
