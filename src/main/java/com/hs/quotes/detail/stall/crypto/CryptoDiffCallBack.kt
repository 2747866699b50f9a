/*
 * Computes DiffUtil change payloads for rows of stall data and packs only the values the row views
 * must redraw into a Bundle keyed by the private constants. The caller fills oldList and newList
 * and sets priceScale, priceUnit and preClosePrice before the diff runs. The constructor's
 * entrustMax and onePrice are compared with lastEntrustMax and lastOnePrice. This resends bar
 * widths or prices even for rows whose own fields did not change. Every position pair counts as
 * the same item with changed contents, so DiffUtil asks for a payload at each matched position.
 */
package com.hs.quotes.detail.stall.crypto

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.quotes.detail.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseFloatValue
import com.draledor.stock.global.AppGlobals
import kotlin.math.max

class CryptoDiffCallBack(
    private var entrustMax: Double,
    private var onePrice: Float,
) : DiffUtil.Callback() {

    companion object {
        private const val PRICE = "PRICE"
        private const val PRICECOLOR = "PRICECOLOR"
        private const val QUANTITY = "QUANTITY"
        private const val COLOR = "COLOR"
        private const val ENTRUSTMAX = "ENTRUSTMAX"
        private const val ONEPRICE = "ONEPRICE"
        private const val SHOWQUANTITY = "SHOWQUANTITY"
    }

    var oldList: MutableList<StallDetailBean?> = mutableListOf()
    var newList: MutableList<StallDetailBean?> = mutableListOf()
    var priceScale: String? = null
    var priceUnit: String? = null
    var preClosePrice: String? = null

    private val defaultColor = ResourceUtils.getColor(R.color.hszq_text_normal_dark)
    private val maxBarWidth = UiUtil.dipToPxInt(50)
    var lastEntrustMax: Double = 0.0
    var lastOnePrice: Float = 0f

    /**
     * Rows are matched only by position, and areContentsTheSame returning false forces
     * getChangePayload for every pair.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return false
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldBean = oldList[oldItemPosition]
        val newBean = newList[newItemPosition]
        if (oldBean != null && newBean != null) {
            val bundle = Bundle()
            if (oldBean.price != newBean.price) {
                bundle.putString(PRICE, priceShow(newBean.price, priceScale, priceUnit))
                bundle.putInt(PRICECOLOR, priceColor(newBean.price, newBean.price.parseFloatValue(), preClosePrice))
            }
            if (oldBean.aggregateQuantity0 != newBean.aggregateQuantity0) {
                bundle.putInt(QUANTITY, quantityToBarWidth(StringParsers.toDouble(newBean.aggregateQuantity0)))
                bundle.putString(SHOWQUANTITY, newBean.aggregateQuantity)
            }
            bundle.putInt(COLOR, newBean.color)
            // When entrustMax changed but this row's quantity did not, its bar width is recomputed
            // against the new entrustMax. The QUANTITY check keeps the width from being sent
            // twice.
            if (lastEntrustMax != entrustMax && bundle[QUANTITY] == null) {
                bundle.putInt(ENTRUSTMAX, quantityToBarWidth(StringParsers.toDouble(newBean.aggregateQuantity0)))
            }
            if (lastOnePrice != onePrice && bundle[PRICE] == null) {
                bundle.putString(ONEPRICE, newBean.price ?: "")
            }
            return if (bundle.size() == 0) null else bundle
        }
        return null
    }

    /**
     * A price that parses to zero gets the neutral text colour. Any other price is coloured by
     * comparing it with preClosePrice.
     */
    private fun priceColor(price: String?, priceFloat: Float, preClosePrice: String?): Int {
        if (0f == priceFloat) {
            return defaultColor
        }
        val v = ColorUtils2.getCompareColorOr(AppGlobals.getContext(), preClosePrice, price, R.color.hs_text_left)
        return v
    }

    /**
     * Scales quantity into pixels against entrustMax, with 1 as the floor. For example, quantity
     * 30 with entrustMax 60 gives half of maxBarWidth, and quantity 0 still gives width 1.
     */
    private fun quantityToBarWidth(quantity: Double): Int {
        return max((quantity / entrustMax * maxBarWidth).toInt(), 1)
    }
}
