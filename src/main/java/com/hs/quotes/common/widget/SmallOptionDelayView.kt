/*
 * Inflates a small option-delay notice whose whole area is clickable: a click opens the purchase
 * page through OptionQuoteHelper, then passes the clicked view to listener.
 */
package com.hs.quotes.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hs.quotes.common.R
import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.common.utils.onMultiClick

class SmallOptionDelayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var subTextView: TextView
    var listener: ((View) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.qt_view_option_delay_small, this)
        subTextView = findViewById(R.id.sub)
        onMultiClick {
            OptionQuoteHelper.openPurchasePage(context)
            listener?.invoke(it)
        }
    }

    /**
     * Replaces any earlier listener; the purchase page opens on click whether or not one is set.
     */
    fun addOnMoreClickListener(listener: (View) -> Unit) {
        this.listener = listener
    }
}
