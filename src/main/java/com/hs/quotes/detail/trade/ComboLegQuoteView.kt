/*
 * Renders one row per option combo leg under a shared header, reusing inflated row bindings across
 * setData calls. Rows are only added or removed at the end, so row i always binds leg i. The
 * header and every row's price scroller bind to one SharedHorizontalScrollState, so they scroll
 * horizontally together. Text colors come from the leg's direction, where "S" means sell, and from
 * each price's trend.
 */
package com.hs.quotes.detail.trade

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.hs.kmp.biz.quote.biz.trade.ComboLegQuoteUiModel
import com.hs.quotes.detail.R
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.toResColor
import quotes.binding.ComboLegQuoteBinding
import quotes.binding.TradeQuoteLegBinding
import skin.support.widget.SkinCompatLinearLayout
import theme.ThemeUtils

/** 期权组合腿实时行情视图 */
class ComboLegQuoteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {
    /**
     * Kept in the same order as the children of binding.legRows; setData indexes it by leg
     * position.
     */
    private val rows = mutableListOf<TradeQuoteLegBinding>()
    /**
     * One instance shared by the header and all rows, so horizontal scrolling stays in step across
     * them.
     */
    private val scrollState = SharedHorizontalScrollState(context)

    /**
     * Property initializers and init blocks run in declaration order, so orientation is set before
     * the binding below is inflated into this view.
     */
    init {
        orientation = VERTICAL
    }

    private val binding: ComboLegQuoteBinding = ComboLegQuoteBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    init {
        binding.legHeader.hsvLegHeader.bindScrollState(scrollState)
    }

    /** 渲染合约级实时组合腿 */
    fun setData(legs: List<ComboLegQuoteUiModel>) {
        // An empty list only hides the view and leaves existing rows in place, so they can be
        // reused on the next non-empty call.
        visibility = if (legs.isEmpty()) GONE else VISIBLE
        if (legs.isEmpty()) {
            return
        }

        // For example, 4 existing rows and 2 legs: two rows are removed from the end, then legs 0
        // and 1 are bound, and index 1 is marked last.
        ensureRowCount(legs.size)
        legs.forEachIndexed { index, leg ->
            bindRow(rows[index], leg, isLast = index == legs.lastIndex)
        }
    }

    /** 按实际腿数增删行视图 */
    private fun ensureRowCount(targetCount: Int) {
        // Trimming from the tail keeps the list and the legRows children aligned.
        while (rows.size > targetCount) {
            val row = rows.removeAt(rows.lastIndex)
            binding.legRows.removeView(row.root)
        }
        while (rows.size < targetCount) {
            // Passing true attaches the row to legRows. The row's scroller is then bound so it
            // joins the shared scroll.
            val row = TradeQuoteLegBinding.inflate(
                LayoutInflater.from(context),
                binding.legRows,
                true,
            )
            rows.add(row)
            row.hsvLegPrice.bindScrollState(scrollState)
        }
    }

    /** 渲染单条腿实时行情 */
    private fun bindRow(row: TradeQuoteLegBinding, leg: ComboLegQuoteUiModel, isLast: Boolean) {
        // The underlying leg shows no name column.
        row.legName.isGone = leg.isUnderlying
        row.legName.text = leg.displayName
        row.legDirection.text = leg.directionText
        row.legDirection.setTextColor(leg.direction.directionColor())
        row.legRatio.text = leg.ratioText
        // 代码为空时隐藏代码列
        row.legCode.isGone = leg.displayCode.isBlank()
        row.legCode.text = leg.displayCode
        // The underlying leg's code uses the primary text color, and other legs use the secondary
        // color.
        row.legCode.setTextColor(if (leg.isUnderlying) R.color.hs_text_primary.toResColor(context) else R.color.hs_text_second.toResColor(context))
        row.legDelay.isVisible = leg.delayTag
        row.legBidPrice.bindPrice(leg.bidPrice, leg.bidPriceTrend)
        row.legAskPrice.bindPrice(leg.askPrice, leg.askPriceTrend)
        row.legLastPrice.bindPrice(leg.lastPrice, leg.lastPriceTrend)
        // The last row hides both its dividers so there is no trailing line under the list.
        row.legDivider.isVisible = isLast.not()
        row.legScrollDivider.isVisible = isLast.not()
    }

    private fun TextView.bindPrice(price: String, trend: Int) {
        text = price
        setTextColor(trend.priceTrendColor())
    }

    @ColorInt
    private fun Int.priceTrendColor(): Int = when (this) {
        1 -> ThemeUtils.getAttrColor(context, com.hs.quotes.common.R.attr.riseTextColor)
        -1 -> ThemeUtils.getAttrColor(context, com.hs.quotes.common.R.attr.fallTextColor)
        else -> ResourceUtils.getColorWithContext(context, com.hs.quotes.common.R.color.hszq_text_normal_dark)
    }

    @ColorInt
    private fun String?.directionColor(): Int = ResourceUtils.getColorWithContext(
        context,
        if (equals(DIRECTION_SELL, ignoreCase = true)) {
            R.color.option_combo_direction_sell
        } else {
            R.color.option_combo_direction_buy
        },
    )

    private companion object {
        const val DIRECTION_SELL = "S"
    }
}
