/*
 * Runnable that sizes the pan's bottom sheet from the text view's bottom edge, then refreshes the
 * quote detail layout.
 */
package com.draledor.stock.ui.market.optionchain

import android.view.View
import android.widget.TextView
import com.draledor.stock.ext.dpToPxInt

class LayoutUpdateTask(
    private val view: View,
    private val pan: OptionChainSingleLegPan,
    private val textView: TextView
) : Runnable {
    override fun run() {
        if (pan.bottomSheetBehavior == null) return
        val measuredContentBottom = textView.bottom + 4.dpToPxInt()
        // A bottom of zero or less leaves the pan untouched, even though the padded value was
        // already computed.
        if (textView.bottom <= 0) return
        // The preferred height never drops below the pan's default peek height.
        pan.preferredHeight = maxOf(measuredContentBottom, pan.defaultPeekHeight)
        pan.requestedPeekHeight = pan.binding.stretch.bottom + 4.dpToPxInt()
        pan.updateSheetHeight()
        pan.quoteDetailVm.refreshLayout()
    }
}
