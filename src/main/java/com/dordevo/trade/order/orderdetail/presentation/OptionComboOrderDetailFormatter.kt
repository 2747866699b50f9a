/*
 * Formats option combo order amounts as an absolute value with two decimals and a direction label
 * in front. entrustValue multiplies price, quantity and contract multiplier, and signedValue
 * formats an amount that is already computed. Both go through formatWithLabel, where a negative
 * sign picks the income label and any other sign picks the expense label. Missing or unparseable
 * input gives "--".
 */
package com.dordevo.trade.order.orderdetail.presentation

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class OptionComboOrderDetailFormatter(
    private val incomeLabel: () -> String = { defaultIncomeLabel() },
    private val expenseLabel: () -> String = { defaultExpenseLabel() }
) {
    fun entrustValue(price: String?, quantity: String?, multiplier: Long?, market: Boolean): String {
        if (market) return "--"
        val parsedPrice = price?.toBigDecimalOrNull() ?: return "--"
        val parsedQuantity = quantity?.toBigDecimalOrNull() ?: return "--"
        // A zero price returns a plain "0" with no label, before quantity or multiplier are
        // checked.
        if (parsedPrice.signum() == 0) return "0"
        // A zero quantity still gets a label chosen by the price sign; for example, price -1.5
        // gives the income label with 0.00.
        if (parsedQuantity.signum() == 0) return formatWithLabel(BigDecimal.ZERO, parsedPrice.signum())
        val safeMultiplier = multiplier ?: return "--"
        if (safeMultiplier <= 0L) return "--"
        // Example: price 2.5, quantity 3 and multiplier 100 give the expense label and 750.00.
        val value = parsedPrice
            .multiply(parsedQuantity)
            .multiply(BigDecimal(safeMultiplier))
        return formatWithLabel(value, parsedPrice.signum())
    }

    fun signedValue(value: String?): String {
        val parsed = value?.toBigDecimalOrNull() ?: return "--"
        if (parsed.signum() == 0) return "0"
        return formatWithLabel(parsed, parsed.signum())
    }

    private fun formatWithLabel(numeric: BigDecimal, flowSign: Int): String {
        // US symbols fix the comma grouping and dot decimal; for example, 1234.565 becomes
        // 1,234.57 under HALF_UP.
        val formatter = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US)).apply {
            roundingMode = RoundingMode.HALF_UP
        }
        val formatted = formatter.format(numeric.abs())
        val label = if (flowSign < 0) incomeLabel() else expenseLabel()
        return "$label $formatted"
    }

    companion object {
        private fun defaultIncomeLabel(): String = "(" + MR.strings.trade_app_18_6.toLocal() + ")"

        private fun defaultExpenseLabel(): String = "(" + MR.strings.trade_app_18_5.toLocal() + ")"
    }
}
