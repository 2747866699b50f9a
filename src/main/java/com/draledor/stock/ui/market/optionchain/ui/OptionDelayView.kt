/*
 * Inflates the option delay notice as children of this ConstraintLayout. A click anywhere on the
 * view, handled through onMultiClickWithDefaults, opens the purchase page through
 * OptionQuoteHelper using this view's context.
 */
package com.draledor.stock.ui.market.optionchain.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R

class OptionDelayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val subTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_view_option_delay, this)
        subTextView = findViewById(R.id.sub)

        onMultiClickWithDefaults {
            OptionQuoteHelper.openPurchasePage(context)
        }
    }
}
