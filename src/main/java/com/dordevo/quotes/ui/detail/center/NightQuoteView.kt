/*
 * Shows a night-session quote row: a status label, the trade time or suspension text, last price,
 * and highAndLow and highAndLowLimited values, all three colored alike. initViews inflates the
 * layout once, sets the label's width by language and starts a tip query whose callback may later
 * add a question icon and a link to the label. setData fills the fields from a NightQuoteBean, or
 * shows a no-orders message and clears them when the bean reports no data, and can be called again
 * to refresh the row.
 */
package com.dordevo.quotes.ui.detail.center

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.center.bean.NightQuoteBean
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.dpToPxInt
import app.invest.InvestTipProvider
import router.ProviderHub

@Instrumented
class NightQuoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var statusView: TextView? = null
    private var timeView: CustomTextView? = null
    private var lastPriceView: RiseFallTextView? = null
    private var highAndLowView: RiseFallTextView? = null
    private var highAndLowLimitedView: RiseFallTextView? = null
    private var nightQuote: NightQuoteBean? = null

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.qt_item_night_quote, this)
        statusView = findViewById(R.id.status)
        timeView = findViewById(R.id.time)
        lastPriceView = findViewById(R.id.last)
        highAndLowView = findViewById(R.id.highAndLow)
        highAndLowLimitedView = findViewById(R.id.highAndLowLimited)

        // When the query yields a non-null tip, the label gets a trailing question icon; a null
        // result leaves the label plain.
        InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_LOW_Z) {
            it?.let {
                statusView?.apply {
                    compoundDrawablePadding = dpToPxInt(3)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.question,0)
                }
                val redirectUrl = it.redirectUrl
                // Only make the status clickable when the tip has a link
                if (!TextUtils.isEmpty(redirectUrl)) {
                    statusView?.onMultiClickWithDefaults {
                        ProviderHub.openLiveUrl(context, redirectUrl)
                    }
                }
            }
        }

        // The label is 45dp wide, widened to 75dp when English is selected; the width is written
        // into the inflated layout params.
        var normalWidth = dpToPxInt(45)
        if (LanguageUtils.isEnglishSelected()){
            normalWidth = dpToPxInt(75)
        }
        statusView?.layoutParams?.width = normalWidth
    }


    fun setData(bean: NightQuoteBean) {
        this.nightQuote = bean
        statusView?.text = ResourceUtils.getStringById(R.string.home_stock_night)
        // Only a hasData of exactly "1" counts as data; any other value, null included, shows the
        // no-orders text in the secondary color, clears the other fields and returns before any
        // rise-fall color is set.
        if (!TextUtils.equals(bean.hasData, "1")) {
            lastPriceView?.text = ResourceUtils.getStringById(R.string.qt_no_orders)
            lastPriceView?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            timeView?.text = ""
            highAndLowView!!.text = ""
            highAndLowLimitedView!!.text = ""
            return
        }

        // A status of "1" replaces the trade time with the suspension text; the price fields are
        // still filled below.
        if (bean.status == "1") {
            timeView?.text = ResourceUtils.getStringById(R.string.status_suspension)
        } else {
            timeView?.text = bean.tradeTime
        }
        lastPriceView?.text = bean.lastPrice
        val highAndLow = bean.highAndLow
        // signedOrFallback and signedPercentOrFallback are given "-" as the fallback text for
        // these two values.
        highAndLowView?.text = TextFormatUtils.signedOrFallback(highAndLow, "-")

        val highAndLowLimited = bean.highAndLowLimited
        highAndLowLimitedView?.text = TextFormatUtils.signedPercentOrFallback(highAndLowLimited, "-")
        // One color, derived from highAndLow alone, is applied to the price and both highAndLow
        // views so the row always shares a single tint.
        val color = ColorUtils2.getTextColor(context, highAndLow)
        lastPriceView?.setTextColor(color)
        highAndLowView?.setTextColor(color)
        highAndLowLimitedView?.setTextColor(color)
        lastPriceView?.setTextColor(color)
    }

}
