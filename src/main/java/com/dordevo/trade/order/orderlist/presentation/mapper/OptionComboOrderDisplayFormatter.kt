/*
 * Turns option combo orders and their legs into the text, colors and drawables the order list
 * shows. One formatter takes its string lookup, combo unit, option label parser, stock code
 * stripper and combo name builder as constructor lambdas with defaults, so each can be swapped
 * out. The price methods choose between combo and leg formatting and between the order's own
 * prices and a live quote, depending on whether the row is history. Missing, blank or unparsable
 * values mostly fall back to "--" through a shared private helper.
 */
package com.dordevo.trade.order.orderlist.presentation.mapper

import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatRule_0
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.truncateToInteger
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.order.orderlist.presentation.uimodel.OptionComboOrderDirectionUiModel
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.toResStr

class OptionComboOrderDisplayFormatter(
    private val stringResource: (Int) -> String = { resId -> resId.toResStr() },
    private val comboUnit: () -> String = { com.hs.kmp.baselib.utils.toLocal(MR.strings.trade_app_18_9) },
    private val optionLabels: (String) -> Pair<String, String> = { name ->
        val parsed = OptionUtils.parseOption(name)
        parsed.symbol to parsed.displayString
    },
    private val stockCodeLabel: (String?) -> String = { code -> StockCodeUtils.stripExchangeSuffix(code) },
    private val comboNameLabel: (String?) -> String = OptionComboDisplayUtil::buildDisplayNameForNative
) {
    fun comboCode(securityCode: String?): String {
        return OptionComboDisplayUtil.buildDisplayCodeForNative(securityCode).orDash()
    }

    fun comboName(securityCode: String?): String {
        return comboNameLabel(securityCode).orDash()
    }

    // The market check runs before the value is parsed, so a market order shows the market label
    // even when its price is null.
    fun comboPrice(
        value: String?,
        isEntrust: Boolean = false,
        isMarket: Boolean = false
    ): String {
        if (isMarket) {
            return stringResource(R.string.ts_price_market)
        }
        val decimal = value?.toBigDecimalOrNull() ?: return "--"
        // Only entrust prices turn a zero such as "0.000" into "0"; a zero last price still goes
        // through two-decimal rounding.
        if (isEntrust && decimal.signum() == 0) {
            return "0"
        }
        return value.roundToTwoDecimals().orDash()
    }

    fun legPrice(value: String?, dataType: String?): String {
        // The number check comes first, so non-numeric input never reaches formatRule_0, which
        // gets an empty data type when none is known.
        if (value?.toBigDecimalOrNull() == null) return "--"
        return value.formatRule_0(dataType ?: "").orDash()
    }

    fun comboQuantity(value: String?): String {
        // The unit is appended even when the quantity is invalid, so a null value gives "--"
        // followed by the unit.
        return value.formatQuantity() + comboUnit()
    }

    // For US options the quantity is put into a lot-size format string; other markets show the
    // bare grouped number.
    fun legQuantity(value: String?, dataType: String?): String {
        return if (MarketTypeChecker.isUsOption(dataType)) {
            String.format(
                stringResource(R.string.ts_lot_size_format_us_options),
                value.formatQuantity()
            )
        } else {
            value.formatQuantity()
        }
    }

    // Live rows show the quote's last price here and the order's entrust price as the secondary
    // price; history rows show the entrust price here and the business (filled) price as the
    // secondary one.
    fun primaryPrice(
        item: EntrustOrderNewBean,
        quote: StockQuotesDto?,
        history: Boolean,
        isLeg: Boolean = false
    ): String {
        return when {
            isLeg && history -> legPrice(item.entrustPrice, item.dataType)
            isLeg -> legPrice(quote?.lastPrice, item.dataType)
            history -> comboPrice(
                value = item.entrustPrice,
                isEntrust = true,
                isMarket = item.isMarketEntrustType()
            )
            else -> comboPrice(quote?.lastPrice)
        }
    }

    fun secondaryPrice(item: EntrustOrderNewBean, history: Boolean, isLeg: Boolean = false): String {
        return when {
            isLeg && history -> legPrice(item.businessPrice, item.dataType)
            isLeg -> legPrice(item.entrustPrice, item.dataType)
            history -> comboPrice(item.businessPrice)
            else -> comboPrice(
                value = item.entrustPrice,
                isEntrust = true,
                isMarket = item.isMarketEntrustType()
            )
        }
    }

    // Returns a pair of labels for a leg: for US options the parsed symbol and option description,
    // for other markets the localized name and the code with its exchange suffix stripped.
    fun legLabels(
        securityCode: String?,
        stockName: String?,
        dataType: String?,
        stockNameBig5: String?,
        stockNameEn: String?
    ): Pair<String, String> {
        return if (MarketTypeChecker.isUsOption(dataType)) {
            // A blank stock name falls back to a name built from the security code; if both are
            // blank, both labels become "--".
            val rawName = stockName?.takeIf { it.isNotBlank() } ?: OptionCodeParser.format(securityCode)
            if (rawName.isNullOrBlank()) {
                "--" to "--"
            } else {
                val pair = optionLabels(rawName)
                pair.first.orDash() to pair.second.orDash()
            }
        } else {
            val displayName = when {
                // Traditional Chinese is checked before English, and a blank localized name falls
                // back to the default stock name.
                !stockNameBig5.isNullOrBlank() && LanguageUtils.isTraditionalChineseSelected() -> stockNameBig5
                !stockNameEn.isNullOrBlank() && LanguageUtils.isEnglishSelected() -> stockNameEn
                else -> stockName
            }
            displayName.orDash() to stockCodeLabel(securityCode).orDash()
        }
    }

    // A quote is returned only for live rows whose quote code is non-blank and equals the order's
    // stock code, so a quote for another security is never shown against this order.
    fun currentQuote(
        item: EntrustOrderNewBean,
        quote: StockQuotesDto?,
        history: Boolean
    ): StockQuotesDto? = quote?.takeIf {
        !history && !it.securityCode.isNullOrBlank() && it.securityCode == item.stockCode
    }

    fun statusText(status: String?, fallbackText: String?): String {
        // Codes "3" and "4" share one label, and any unknown code shows the caller's fallback
        // text, or "--" if that is blank.
        return when (status) {
            "0" -> stringResource(R.string.ts_entrust_s_no_reg)
            "1" -> stringResource(R.string.ts_entrust_s_wait_reg)
            "2" -> stringResource(R.string.ts_entrust_s_registered)
            "3", "4" -> stringResource(R.string.ts_entrust_s_wait_cancel)
            "5" -> stringResource(R.string.ts_entrust_s_partially_cancel)
            "6" -> stringResource(R.string.ts_entrust_s_canceled)
            "7" -> stringResource(R.string.ts_entrust_s_partially_filled)
            "8" -> stringResource(R.string.ts_entrust_s_filled)
            "9" -> stringResource(R.string.ts_entrust_s_reject)
            "10" -> stringResource(R.string.ts_order_status_suspended)
            "A" -> stringResource(R.string.ts_entrust_registered_wait_modify)
            "E" -> stringResource(R.string.ts_entrust_registered_bu_cheng_modify)
            else -> fallbackText
        }.orDash()
    }

    fun direction(value: Int, isCompositeAccount: Boolean): OptionComboOrderDirectionUiModel {
        // Direction codes 1 and 3 both read as buy; 4 picks a different label for composite
        // accounts, and any other code yields empty text.
        val text = when (value) {
            1, 3 -> stringResource(R.string.ts_buy)
            2 -> stringResource(R.string.ts_sell)
            4 -> stringResource(if (isCompositeAccount) R.string.ts_gu2 else R.string.ts_gu)
            else -> null
        }.orEmpty()

        // Composite accounts get colored text on outlined shapes, while other accounts get white
        // text on a background chosen by the submit button helper.
        val textColor = if (isCompositeAccount) {
            when (value) {
                1, 3 -> R.color.hs_trans_buy
                2, 4 -> R.color.hs_cm_blue
                else -> R.color.hs_text_primary
            }
        } else {
            R.color.common_white
        }

        val backgroundRes = if (isCompositeAccount) {
            when (value) {
                1, 3 -> R.drawable.biz_ts_buy_rec_shape
                2, 4 -> R.drawable.biz_ts_sell_rec_shape
                else -> android.R.color.transparent
            }
        } else {
            SubmitButtonUtils.getBackgroundDrawable(value)
        }

        return OptionComboOrderDirectionUiModel(value, text, textColor, backgroundRes)
    }

    /** Color resource for an entrust status code. */
    fun entrustStatusColor(status: String?): Int = when (status) {
        "2", "7" -> R.color.biz_entrust_status_wait_cancel
        "8" -> R.color.biz_entrust_status_filled
        "10" -> R.color.order_status_suspended
        "A", "E" -> R.color.entrust_status_no_register
        else -> R.color.entrust_status_canceled
    }

    // Whitespace-only strings count as blank here and also become "--".
    private fun String?.orDash(): String {
        return if (this.isNullOrBlank()) {
            "--"
        } else {
            this
        }
    }

    private fun String?.formatQuantity(): String {
        // Non-numeric input returns "--" at once, so truncation and grouping only ever see a
        // parsable number.
        if (this?.toBigDecimalOrNull() == null) return "--"
        return truncateToInteger().formatNumberWithGrouping().orDash()
    }
}
