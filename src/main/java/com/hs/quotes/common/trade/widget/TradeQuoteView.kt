/*
 * Shows one trade quote row, inflated once in init: a status title, the last price, high/low
 * texts, a delay badge, an arrow and an up/down icon. Tapping the row toggles a checked flag,
 * reports it through listener and swaps the icon. close() resets the flag without notifying.
 * setData copies a QuoteLineItemBean into the child views and keeps it, so a later
 * setStudyIconClickListener can recheck the study icon against the last bean. The study icon shows
 * only when a listener is set, MarketTypeChecker.isUsOption accepts the bean's dataType and its
 * session is BEFORE.
 */
package com.hs.quotes.common.trade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.biz.trade.QuoteLineItemBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.R
import com.dordevo.common.utils.onMultiClick
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.setVisible
import kotlin.jvm.JvmOverloads

@Instrumented
class TradeQuoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private var status: TextView? = null
    private var image: ImageView? = null
    private var arrow: ImageView? = null
    private var iconDelay: ImageView? = null
    private var study: ImageView? = null
    /**
     * Toggle state shown by the icon: true draws qt_icon_trade_up and false draws
     * qt_icon_trade_down.
     */
    private var checked = false
    private var data: QuoteLineItemBean? = null
    /**
     * Set only by setStudyIconClickListener; it gates the study icon together with the bean
     * checks.
     */
    private var hasStudyListener = false
    var listener: ((Boolean) -> Unit)? = null
    private var lastPrice: RiseFallTextView? = null
    private var highAndLow: RiseFallTextView? = null
    private var highAndLowLimited: RiseFallTextView? = null

    private fun updateIcon() {
        if (checked) {
            image?.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.qt_icon_trade_up))
        } else {
            image?.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.qt_icon_trade_down))
        }
    }

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.qt_com_view_trade_quote, this)
        status = findViewById(R.id.status)
        image = findViewById(R.id.image)
        arrow = findViewById(R.id.arrow)
        iconDelay = findViewById(R.id.icon_delay)
        study = findViewById(R.id.study)
        lastPrice = findViewById(R.id.last)
        highAndLow = findViewById(R.id.highAndLow)
        highAndLowLimited = findViewById(R.id.highAndLowLimited)
        // A click anywhere on the row flips checked, then notifies the listener before the icon is
        // redrawn; 500L is passed to onMultiClick.
        onMultiClick(500L) {
            checked = !checked
            listener?.invoke(checked)
            updateIcon()
        }
    }

    private fun updateStudyIcon(bean: QuoteLineItemBean?) {
        // Example: with a listener set, a bean that passes isUsOption and has session BEFORE gives
        // true. A null bean leaves session null, so the result is false and the icon hides.
        val shouldVisible =
            hasStudyListener && MarketTypeChecker.isUsOption(bean?.dataType) && bean?.session == TradeSessionType.BEFORE
        study?.setVisible(shouldVisible)
    }

    fun close() {
        // Unlike a tap, this sets the unchecked state without calling listener.
        checked = false
        updateIcon()
    }

    fun setData(bean: QuoteLineItemBean?) {
        // A null bean is ignored, so the previous texts and the stored data stay as they were.
        if (bean == null) {
            return
        }
        data = bean
        status?.text = bean.title
        updateStudyIcon(bean)

        if (bean.arrow) {
            arrow?.visibility = VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the arrow keeps its layout space and the row does not
            // shift.
            arrow?.visibility = INVISIBLE
        }
        if (bean.highLight) {
            status?.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        } else {
            status?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        }
        iconDelay?.setVisible(bean.delayTag)

        val fullPrice = bean.price

        lastPrice?.text = fullPrice
        highAndLow?.text = bean.highAndLow
        val highAndLowLimitedText = bean.highAndLowLimited
        highAndLowLimited?.text = highAndLowLimitedText

        // One colour, derived from the highAndLow text, is applied to all three price texts so
        // they always match.
        val textColor = ColorUtil2.getTextColor(context, bean.highAndLow)
        lastPrice?.setTextColor(textColor)
        highAndLow?.setTextColor(textColor)
        highAndLowLimited?.setTextColor(textColor)
        lastPrice?.setTextColor(textColor)
    }

    fun setStudyIconClickListener(listener: (() -> Unit)?) {
        hasStudyListener = listener != null
        if (listener == null) {
            study?.setOnClickListener(null)
        } else {
            study?.onMultiClick {
                listener.invoke()
            }
        }
        // Rechecked against the last stored bean because the listener may be set before or after
        // setData.
        updateStudyIcon(data)
    }

    fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }
}
