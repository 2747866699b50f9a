/*
 * A quote row for an option's settlement contract. setData stores the bean and fills in the price,
 * change, change rate, time and the yan icon, coloring the price figures by the sign of the
 * change. A click on the whole row opens the quote detail page for the stored bean, and a click on
 * binding.index looks up a tip and opens its link. initViews looks up the child views by id once,
 * alongside a binding over the same inflated layout.
 */
package com.dordevo.quotes.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding8.IndexQuoteBinding
import app.invest.InvestTipProvider
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.OptionRelatedStockBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.StockCalc
import com.draledor.stock.ui.utils.TextHelper
import app.web.UrlOpener
import com.draledor.common.tools.StringUtils2
import router.ProviderHub

/**
 * 期权 交割合约
 */
@Instrumented
open class OptionSettlementView @JvmOverloads
constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var statusView: TextView? = null
    private var lastPriceView: RiseFallTextView? = null
    private var highAndLowView: RiseFallTextView? = null
    private var highAndLowLimitedView: RiseFallTextView? = null
    private var timeView: TextView? = null
    private var yanView: ImageView? = null
    // setData sets this bean and the row click handler reads it, so it must be non-null before any
    // click.
    private var relatedBean: OptionRelatedStockBean? = null

    private var binding: IndexQuoteBinding

    init {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.qt_option_settlement_view, this)
        binding = IndexQuoteBinding.bind(this)

        initViews()
    }

    private fun initViews() {
        statusView = findViewById(R.id.status)
        lastPriceView = findViewById(R.id.last)
        highAndLowView = findViewById(R.id.highAndLow)
        highAndLowLimitedView = findViewById(R.id.highAndLowLimited)
        timeView = findViewById(R.id.time)
        yanView = findViewById(R.id.yan)
        onMultiClickWithDefaults {
            // Builds the StockBaseInfo that the detail page opens with: the security code passed
            // through TextHelper.removeEndNum, the name, and dataType parsed with parseIntOrZero.
            val bean = StockBaseInfo()
            bean.stockCode = TextHelper.removeEndNum(relatedBean!!.securityCode)
            bean.stockName = relatedBean!!.name
            bean.dataType = TextFormatUtils.parseIntOrZero(relatedBean!!.dataType)
            ProviderHub.openQuotesDetail(context, bean)
        }
        binding.index.onMultiClickWithDefaults {
            // The tip's redirectUrl is opened only when it comes back non-blank; a null tip or a
            // blank URL does nothing.
            InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_LOW_V) { bean ->
                bean?.redirectUrl.let { url ->
                    if (url.isNullOrBlank()) return@let
                    UrlOpener.openUrl(context, url)
                }
            }
        }
    }

    fun setData(bean: OptionRelatedStockBean) {
        this.relatedBean = bean
        statusView?.text = ""
        lastPriceView?.text = bean.lastPrice
        // The change is the last price minus the previous close, with the parsed dataType passed
        // to subtractDecimal. The same value feeds signedOrFallback, with "-" as its fallback, and
        // ColorUtils2.getTextColor below.
        val zhangDieePrice = StockCalc.subtractDecimal(bean.lastPrice, bean.preClosePrice, TextFormatUtils.parseIntOrZero(bean.dataType))
        highAndLowView?.text = TextFormatUtils.signedOrFallback(zhangDieePrice, "-")
        // The change rate is taken against the previous close and shown with a sign, or "-" as the
        // fallback.
        val lastPricePercent = StockCalc.calcChangeRateDash(bean.lastPrice, bean.preClosePrice)
        highAndLowLimitedView!!.text = StringUtils2.withSignForSuffixed(lastPricePercent, "-")
        val textColor = ColorUtils2.getTextColor(context, zhangDieePrice)
        lastPriceView?.setTextColor(textColor)
        highAndLowView?.setTextColor(textColor)
        highAndLowLimitedView?.setTextColor(textColor)
        lastPriceView?.setTextColor(textColor)

        timeView?.text = bean.tradeTime

        // The yan icon shows only when checkRealTimePermission accepts this bean's dataType and
        // code; otherwise it is set to GONE so it takes no space.
        if (KmpFunctionUtil.checkRealTimePermission(bean.dataType, bean.securityCode, null)) {
            yanView?.visibility = VISIBLE
        } else {
            yanView?.visibility = GONE
        }

    }

}
