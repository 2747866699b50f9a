/*
 * Converts option anomaly details between two source beans, an Android Bundle and
 * OptionAnomalyDetailData. fromKmp and fromLegacy clean up each strategy leg, while toBundle and
 * fromBundle copy the finished data into and out of a nested Bundle. Display fields go through
 * trimOrDefault, so a missing value becomes "--". Code-like fields such as security code, trade
 * type and option type become "" instead. The key constants are the only link between toBundle and
 * fromBundle, so a key changed in one place must change in the other, or the stored field is read
 * back as "".
 */
package com.draledor.stock.ui.market.optionanomaly.model

import android.os.Bundle
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainBean
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualOptionV1Bean
import kotlin.jvm.JvmStatic

/**
 * Has no state of its own. Every method builds new objects from its argument.
 */
object OptionAnomalyDetailArgs {

    /**
     * Keys for the outer Bundle and for the nested detail Bundle stored under
     * KEY_OPTION_ANOMALY_DETAIL.
     */
    private const val KEY_OPTION_ANOMALY_DETAIL = "option_anomaly_detail"
    private const val KEY_TRADE_DATE = "trade_date"
    private const val KEY_TRADE_TIME = "trade_time"
    private const val KEY_STRATEGY_TYPE = "strategy_type"
    private const val KEY_MARKET_ATTITUDE = "market_attitude"
    private const val KEY_UNDERLYING_SYMBOL = "underlying_symbol"
    private const val KEY_LEGS = "legs"

    /**
     * Keys used inside each per-leg Bundle. They are read only from the leg Bundles, so they do
     * not clash with the detail-level keys.
     */
    private const val LEG_SECURITY_CODE = "security_code"
    private const val LEG_PARENT_CODE = "parent_code"
    private const val LEG_NAME = "name"
    private const val LEG_TRADE_TIME = "leg_trade_time"
    private const val LEG_TRADE_TYPE = "trade_type"
    private const val LEG_OPTION_TYPE = "option_type"
    private const val LEG_TRADE_DATE = "leg_trade_date"
    private const val LEG_PRICE = "price"
    private const val LEG_QUANTITY = "quantity"
    private const val LEG_TURN_OVER = "turn_over"
    private const val LEG_UNDERLYING_PRICE = "underlying_price"
    private const val LEG_VALUE_STATUS = "value_status"
    private const val LEG_VALUE_STATUS_TYPE = "value_status_type"
    private const val LEG_IV = "iv"
    private const val LEG_DATA_TYPE = "data_type"
    private const val LEG_TRADE_DATE_OPEN_INTEREST = "trade_date_open_interest"
    private const val LEG_NEXT_TRADE_DATE_OPEN_INTEREST = "next_trade_date_open_interest"

    /** Trimmed value, or "--" when null or empty. */
    private fun String?.trimOrDefault(): String =
        this?.trim()?.takeIf { it.isNotEmpty() } ?: "--"

    /**
     * Builds a three-level Bundle: an outer Bundle, a detail Bundle under one key, and a list of
     * leg Bundles inside that. Values are stored exactly as they are, with no trimming or defaults
     * added here.
     */
    @JvmStatic
    fun toBundle(data: OptionAnomalyDetailData): Bundle {
        // The list is wrapped in an ArrayList because putParcelableArrayList accepts only an
        // ArrayList.
        val legsList = ArrayList(
            data.legs.map { leg ->
                Bundle().apply {
                    putString(LEG_SECURITY_CODE, leg.securityCode)
                    putString(LEG_PARENT_CODE, leg.parentCode)
                    putString(LEG_NAME, leg.name)
                    putString(LEG_TRADE_TIME, leg.tradeTime)
                    putString(LEG_TRADE_TYPE, leg.tradeType)
                    putString(LEG_OPTION_TYPE, leg.optionType)
                    putString(LEG_TRADE_DATE, leg.tradeDate)
                    putString(LEG_PRICE, leg.price)
                    putString(LEG_QUANTITY, leg.quantity)
                    putString(LEG_TURN_OVER, leg.turnOver)
                    putString(LEG_UNDERLYING_PRICE, leg.underlyingPrice)
                    putString(LEG_VALUE_STATUS, leg.valueStatus)
                    putString(LEG_VALUE_STATUS_TYPE, leg.valueStatusType)
                    putString(LEG_IV, leg.iv)
                    putString(LEG_DATA_TYPE, leg.dataType)
                    putString(LEG_TRADE_DATE_OPEN_INTEREST, leg.tradeDateOpenInterest)
                    putString(LEG_NEXT_TRADE_DATE_OPEN_INTEREST, leg.nextTradeDateOpenInterest)
                }
            },
        )
        val detailBundle = Bundle().apply {
            putString(KEY_TRADE_DATE, data.tradeDate)
            putString(KEY_TRADE_TIME, data.tradeTime)
            putString(KEY_STRATEGY_TYPE, data.strategyType)
            putString(KEY_MARKET_ATTITUDE, data.marketAttitude)
            putString(KEY_UNDERLYING_SYMBOL, data.underlyingSymbol)
            putParcelableArrayList(KEY_LEGS, legsList)
        }
        // Wrapping the detail in an outer Bundle lets fromBundle treat a missing key as "no
        // detail" and return null.
        return Bundle().apply {
            putBundle(KEY_OPTION_ANOMALY_DETAIL, detailBundle)
        }
    }

    /**
     * Returns null when the bundle is null, when the nested detail Bundle is missing, or when no
     * usable leg remains after filtering.
     */
    @JvmStatic
    fun fromBundle(bundle: Bundle?): OptionAnomalyDetailData? {
        val nested = bundle?.getBundle(KEY_OPTION_ANOMALY_DETAIL) ?: return null
        // A missing leg list becomes an empty list, which then leads to the null result at the
        // legs.isEmpty() check.
        val legBundles = nested.getParcelableArrayList<Bundle>(KEY_LEGS).orEmpty()
        // A leg is dropped only when both the security code and the name are blank. For example,
        // code "" with name "  " is dropped, but code "" with name "AAPL 240621 C" is kept. Legs
        // built by fromKmp or fromLegacy always have a name of at least "--", so they are never
        // dropped here.
        val legs = legBundles.mapNotNull { legBundle ->
            if (
                legBundle.getString(LEG_SECURITY_CODE).orEmpty().isBlank() &&
                legBundle.getString(LEG_NAME).orEmpty().isBlank()
            ) {
                null
            } else {
                // Missing keys are read as "" rather than "--". A "--" written by fromKmp or
                // fromLegacy was stored as text, so it survives the round trip unchanged.
                OptionAnomalyDetailLeg(
                    securityCode = legBundle.getString(LEG_SECURITY_CODE).orEmpty(),
                    parentCode = legBundle.getString(LEG_PARENT_CODE).orEmpty(),
                    name = legBundle.getString(LEG_NAME).orEmpty(),
                    tradeTime = legBundle.getString(LEG_TRADE_TIME).orEmpty(),
                    tradeType = legBundle.getString(LEG_TRADE_TYPE).orEmpty(),
                    optionType = legBundle.getString(LEG_OPTION_TYPE).orEmpty(),
                    tradeDate = legBundle.getString(LEG_TRADE_DATE).orEmpty(),
                    price = legBundle.getString(LEG_PRICE).orEmpty(),
                    quantity = legBundle.getString(LEG_QUANTITY).orEmpty(),
                    turnOver = legBundle.getString(LEG_TURN_OVER).orEmpty(),
                    underlyingPrice = legBundle.getString(LEG_UNDERLYING_PRICE).orEmpty(),
                    valueStatus = legBundle.getString(LEG_VALUE_STATUS).orEmpty(),
                    valueStatusType = legBundle.getString(LEG_VALUE_STATUS_TYPE).orEmpty(),
                    iv = legBundle.getString(LEG_IV).orEmpty(),
                    dataType = legBundle.getString(LEG_DATA_TYPE).orEmpty(),
                    tradeDateOpenInterest = legBundle.getString(LEG_TRADE_DATE_OPEN_INTEREST).orEmpty(),
                    nextTradeDateOpenInterest =
                        legBundle.getString(LEG_NEXT_TRADE_DATE_OPEN_INTEREST).orEmpty(),
                )
            }
        }
        // With no legs the whole result is null, even if the trade date, strategy type and other
        // header fields are present.
        if (legs.isEmpty()) return null
        return OptionAnomalyDetailData(
            tradeDate = nested.getString(KEY_TRADE_DATE).orEmpty(),
            tradeTime = nested.getString(KEY_TRADE_TIME).orEmpty(),
            strategyType = nested.getString(KEY_STRATEGY_TYPE).orEmpty(),
            marketAttitude = nested.getString(KEY_MARKET_ATTITUDE).orEmpty(),
            underlyingSymbol = nested.getString(KEY_UNDERLYING_SYMBOL).orEmpty(),
            legs = legs,
        )
    }

    /**
     * A null strategyData gives an empty leg list, and null entries in the list are skipped by
     * filterNotNull.
     */
    @JvmStatic
    fun fromKmp(source: OptionChangeMainBean): OptionAnomalyDetailData {
        val legs = (source.strategyData ?: emptyList()).filterNotNull().map { strategyLeg ->
            OptionAnomalyDetailLeg(
                securityCode = strategyLeg.securityCode.orEmpty(),
                parentCode = strategyLeg.parentCode.orEmpty(),
                name = strategyLeg.name.trimOrDefault(),
                tradeTime = strategyLeg.tradeTime.trimOrDefault(),
                tradeType = strategyLeg.tradeType.orEmpty(),
                optionType = strategyLeg.optionType.orEmpty(),
                tradeDate = strategyLeg.tradeDate.trimOrDefault(),
                price = strategyLeg.price.trimOrDefault(),
                quantity = strategyLeg.quantity.trimOrDefault(),
                turnOver = strategyLeg.turnOver.trimOrDefault(),
                underlyingPrice = strategyLeg.underlyingPrice.trimOrDefault(),
                valueStatus = strategyLeg.valueStatus.trimOrDefault(),
                valueStatusType = strategyLeg.valueStatusType.orEmpty(),
                iv = strategyLeg.iv.trimOrDefault(),
                dataType = strategyLeg.dataType.orEmpty(),
                tradeDateOpenInterest = strategyLeg.tradeDateOpenInterest.trimOrDefault(),
                nextTradeDateOpenInterest = strategyLeg.nextTradeDateOpenInterest.trimOrDefault(),
            )
        }
        // The name is never blank after trimOrDefault, so the final "--" is reached only when
        // there are no legs. For example, parentCode "" and name "AAPL 240621 190.00 C" give
        // "AAPL", while a missing name gives "--" from the name itself.
        val first = legs.firstOrNull()
        // strategyType is trimmed but left as "" when missing, so isMultiLeg on the result stays
        // false.
        return OptionAnomalyDetailData(
            tradeDate = source.tradeDate.trimOrDefault(),
            tradeTime = source.tradetime.trimOrDefault(),
            strategyType = source.strategyType.orEmpty().trim(),
            marketAttitude = source.marketAttitude.orEmpty().trim(),
            // Prefer the first leg's parent code, then the first word of its name.
            underlyingSymbol = first?.parentCode?.takeIf { it.isNotBlank() }
                ?: first?.name?.substringBefore(' ')?.takeIf { it.isNotBlank() }
                ?: "--",
            legs = legs,
        )
    }

    /**
     * Maps the legacy bean into the same shape as fromKmp. The difference is that parentCode is
     * always taken from the first word of the raw, untrimmed name.
     */
    @JvmStatic
    fun fromLegacy(source: UnusualOptionV1Bean): OptionAnomalyDetailData {
        // The name is split before trimming, so a name with a leading space, such as " TSLA 250117
        // C", gives an empty parentCode. A name with no space gives the whole name, for example
        // "TSLA" gives "TSLA".
        val legs = (source.strategyData ?: emptyList())
            .map { strategyLeg ->
                OptionAnomalyDetailLeg(
                    securityCode = strategyLeg.securityCode.orEmpty(),
                    parentCode = strategyLeg.name.orEmpty().substringBefore(' '),
                    name = strategyLeg.name.trimOrDefault(),
                    tradeTime = strategyLeg.tradeTime.trimOrDefault(),
                    tradeType = strategyLeg.tradeType.orEmpty(),
                    optionType = strategyLeg.optionType.orEmpty(),
                    tradeDate = strategyLeg.tradeDate.trimOrDefault(),
                    price = strategyLeg.price.trimOrDefault(),
                    quantity = strategyLeg.quantity.trimOrDefault(),
                    turnOver = strategyLeg.turnOver.trimOrDefault(),
                    underlyingPrice = strategyLeg.underlyingPrice.trimOrDefault(),
                    valueStatus = strategyLeg.valueStatus.trimOrDefault(),
                    valueStatusType = strategyLeg.valueStatusType.orEmpty(),
                    iv = strategyLeg.iv.trimOrDefault(),
                    dataType = strategyLeg.dataType.orEmpty(),
                    tradeDateOpenInterest = strategyLeg.tradeDateOpenInterest.trimOrDefault(),
                    nextTradeDateOpenInterest = strategyLeg.nextTradeDateOpenInterest.trimOrDefault(),
                )
            }
        // Only parentCode is checked here, because it already holds the first word of the name. A
        // null or empty name therefore leads to "--".
        val first = legs.firstOrNull()
        return OptionAnomalyDetailData(
            tradeDate = source.tradeDate.trimOrDefault(),
            tradeTime = source.tradeTime.trimOrDefault(),
            strategyType = source.strategyType.orEmpty().trim(),
            marketAttitude = source.marketAttitude.orEmpty().trim(),
            underlyingSymbol = first?.parentCode?.takeIf { it.isNotBlank() } ?: "--",
            legs = legs,
        )
    }
}
