/*
 * Fills and colors TextViews inside a ViewGroup by looking them up with findViewWithTag, and picks
 * a price color by comparing against the previous close. Every view helper returns silently when
 * the group is null or the tagged view is missing or is not a TextView.
 */
package com.hs.quotes.detail.basic.util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import com.hs.kmp.biz.quote.biz.basic.showByTag
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.quotes.detail.R
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.getDefault
import com.draledor.common.tools.toResColor

object BasicUtil {

    // Compares price with the previous close; falls back to the normal color unless both are finite numbers.
    fun getChangeColor(
        context: Context?,
        preClosePrice: String?,
        price: String?,
        @ColorRes normalColorRes: Int = R.color.hszq_text_normal_dark
    ): Int {
        // toFloatOrNull accepts "NaN" and "Infinity", so takeUnless is what rejects them; for
        // example, price "12.3" with preClosePrice "Infinity" yields false.
        val allValid =
            preClosePrice?.toFloatOrNull()?.takeUnless { it.isNaN() || it.isInfinite() } != null
                    && price?.toFloatOrNull()?.takeUnless { it.isNaN() || it.isInfinite() } != null

        return if (allValid) {
            // The original strings, not the parsed floats, are passed on to ColorUtil2.
            ColorUtil2.getCompareColorOr(
                context, preClosePrice, price,
                normalColorRes
            )
        } else {
            normalColorRes.toResColor(context)
        }
    }

    fun bindBasicTag(group: ViewGroup?, tag: String?, bean: StockBasicQuoteBean?) {
        if (group == null || tag.isNullOrBlank()) return
        val view = group.findViewWithTag<View>(tag)
        if (view !is TextView) return
        // showByTag takes the nullable bean as its receiver, so a null bean still reaches it.
        view.text = bean.showByTag(tag)
    }

    fun bindValueByTag(group: ViewGroup?, tag: String?, value: String?) {
        if (group == null) return
        // Unlike the other two view helpers, this one does not reject a null or blank tag; it
        // passes the tag to findViewWithTag as is.
        val view = group.findViewWithTag<View>(tag)
        if (view !is TextView) return

        view.text = value.getDefault()
    }

    fun setColorByTag(group: ViewGroup?, tag: String?, colorInt: Int) {
        if (group == null || tag.isNullOrBlank()) return
        val view = group.findViewWithTag<View>(tag)
        if (view !is TextView) return
        view.setTextColor(colorInt)

    }


    /**
     * Pairs five fixed keys with the bean's raw values in a fixed order, keeping null values as
     * they are.
     */
    fun getSpecialColor(basicBean: StockBasicQuoteBean): List<Pair<String, String?>> {
        return listOf(
            "highestPrice" to basicBean.highestPrice,
            "openPrice" to basicBean.openPrice,
            "lowestPrice" to basicBean.lowestPrice,
            "highAndLow24h" to basicBean.highAndLow24h,
            "highAndLowLimited24h" to basicBean.highAndLowLimited24h,
        )
    }
}
