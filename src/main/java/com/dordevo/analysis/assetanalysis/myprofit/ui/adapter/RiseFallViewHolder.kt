/*
 * Extension helpers that write formatted numbers into text views and color them. Each helper
 * formats through formatAmount, formatAmountSign, formatPercent or formatPercentSign, passing
 * along the showValue flag. Color is either a fixed resource or a rise/fall color that ColorUtils2
 * derives from the text after stripFormatting. While values are hidden, the rise/fall color is
 * derived from "0" instead of the real value.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.analysis.R
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatAmountSign
import com.dordevo.trade.common.ext.formatPercent
import com.dordevo.trade.common.ext.formatPercentSign
import com.draledor.common.tools.ColorUtils2
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.getResColor

/**
 * The adapter imports the companion's helpers directly, so they can be called on any matching
 * view.
 */
open class RiseFallViewHolder(itemView: View) : BaseViewHolder(itemView) {
    companion object {
        // removes thousands separators and percent signs before the sign is evaluated
        fun String?.stripFormatting(): String? = this?.replace(",", "")?.replace("%", "")

        fun TextView.setAmount(text: String?, showValue: Boolean, colorRes: Int = R.color.hs_text_primary) {
            this.text = text.formatAmount(showValue)
            setTextColor(colorRes.getResColor())
        }

        fun TextView.setAmountSign(text: String?, showValue: Boolean, colorRes: Int = R.color.hs_text_primary) {
            this.text = text.formatAmountSign(showValue)
            setTextColor(colorRes.getResColor())
        }

        fun TextView.setRiseFallColor(text: String?, defColorRes: Int = R.color.hs_text_primary) {
            // Passes ColorUtils2 the stripped text so that separators and percent signs never
            // reach it.
            setTextColor(ColorUtils2.getTextColorOr(context, text.stripFormatting(), defColorRes))
        }

        fun RiseFallTextView.setRiseFallAmountSign(text: String?, showValue: Boolean, defColorRes: Int = R.color.hs_text_primary) {
            setText(text.formatAmountSign(showValue))
            // The color is taken from "0" while hidden, so it cannot hint at the sign of the
            // masked number.
            setRiseFallColor(if (showValue) text else "0", defColorRes)
        }


        fun RiseFallTextView.setRiseFallFormatPercentSign(text: String?, showValue: Boolean, defColorRes: Int = R.color.hs_text_primary) {
            // Uses formatPercent, not formatPercentSign as setRiseFallPercentSign does. Only the
            // color follows rise or fall.
            setText(text.formatPercent(showValue))
            setRiseFallColor(if (showValue) text else "0", defColorRes)
        }

        fun RiseFallTextView.setRiseFallPercentSign(text: String?, showValue: Boolean, defColorRes: Int = R.color.hs_text_primary) {
            setText(text.formatPercentSign(showValue))
            setRiseFallColor(if (showValue) text else "0", defColorRes)
        }

        fun TextView.setTextStatus(text: String?, showValue: Boolean, colorRes: Int = R.color.hs_text_primary) {
            // Hidden values always show "***" whatever the text is, in the fixed color.
            this.text = if (!showValue) "***" else text
            setTextColor(colorRes.getResColor(context))
        }
    }
}
