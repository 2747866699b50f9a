/*
 * Turns ranking enums and items into display text. marketTitle returns fixed Chinese literals.
 * rankTypeTitle and the column titles come from moko string resources, localized through toLocal.
 * fieldStringResource is the single header table behind both fieldTitleRes, which returns a
 * resource id, and fieldTitle, which returns text, so the two cannot drift apart. valueOf picks a
 * column's formatted text from an item, and colorRefer picks the raw figure that pairs with that
 * column.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankFieldKey
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankItem
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankMarket
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankType

import dev.icerock.moko.resources.StringResource

object ExploreRankingText {
    /**
     * This is an exhaustive when expression over the enum, so adding a market constant breaks
     * compilation until a title is mapped here.
     */
    fun marketTitle(market: ExploreRankMarket): String {
        return when (market) {
            ExploreRankMarket.HK -> "港股"
            ExploreRankMarket.US -> "美股"
            ExploreRankMarket.A -> "A股"
        }
    }

    /**
     * TURNOVER_RATE and MARKET_CAP reuse the column-header strings market_app_1_47 and
     * market_app_1_48, so the tab title and the column header read the same.
     */
    fun rankTypeTitle(type: ExploreRankType): String {
        return when (type) {
            ExploreRankType.GAINERS -> MR.strings.market_app_1_60.toLocal()
            ExploreRankType.FUND_NET_INFLOW -> MR.strings.market_app_1_61.toLocal()
            ExploreRankType.TURNOVER_RATE -> MR.strings.market_app_1_47.toLocal()
            ExploreRankType.MARKET_CAP -> MR.strings.market_app_1_48.toLocal()
            ExploreRankType.PRE_MARKET -> MR.strings.market_app_1_62.toLocal()
            ExploreRankType.AFTER_HOURS -> MR.strings.market_app_1_63.toLocal()
            ExploreRankType.OVERNIGHT -> MR.strings.market_app_1_64.toLocal()
        }
    }

    /**
     * Returns the platform resource id, for callers that resolve the text themselves instead of
     * taking the already localized string from fieldTitle.
     */
    fun fieldTitleRes(fieldKey: ExploreRankFieldKey): Int {
        return fieldStringResource(fieldKey).resourceId
    }

    fun fieldTitle(fieldKey: ExploreRankFieldKey): String {
        return fieldStringResource(fieldKey).toLocal()
    }

    /**
     * There is no else branch, so every ExploreRankFieldKey must map to a string, and a new key is
     * a compile error until it is added here.
     */
    private fun fieldStringResource(fieldKey: ExploreRankFieldKey): StringResource {
        return when (fieldKey) {
            ExploreRankFieldKey.NAME_CODE -> MR.strings.market_app_1_42
            ExploreRankFieldKey.LAST_PRICE -> MR.strings.market_app_1_43
            ExploreRankFieldKey.CHANGE_RATE -> MR.strings.market_app_1_44
            ExploreRankFieldKey.VOLUME -> MR.strings.market_app_1_45
            ExploreRankFieldKey.TURNOVER -> MR.strings.market_app_1_46
            ExploreRankFieldKey.TURNOVER_RATE -> MR.strings.market_app_1_47
            ExploreRankFieldKey.MARKET_CAP -> MR.strings.market_app_1_48
            ExploreRankFieldKey.PRE_MARKET_LAST_PRICE -> MR.strings.market_app_1_49
            ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE -> MR.strings.market_app_1_50
            ExploreRankFieldKey.AFTER_HOURS_LAST_PRICE -> MR.strings.market_app_1_51
            ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE -> MR.strings.market_app_1_52
            ExploreRankFieldKey.OVERNIGHT_LAST_PRICE -> MR.strings.market_app_1_53
            ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE -> MR.strings.market_app_1_54
            ExploreRankFieldKey.FUND_NET_INFLOW -> MR.strings.market_app_1_55
            ExploreRankFieldKey.BUY_DAYS -> MR.strings.market_app_1_56
            ExploreRankFieldKey.FIVE_DAY_FUND_NET_INFLOW -> MR.strings.market_app_1_57
            ExploreRankFieldKey.TWENTY_DAY_FUND_NET_INFLOW -> MR.strings.market_app_1_58
            ExploreRankFieldKey.SIXTY_DAY_FUND_NET_INFLOW -> MR.strings.market_app_1_59
        }
    }

    /**
     * The key is nullable, so the null branch keeps this when exhaustive. NAME_CODE has no single
     * value and also yields null, so callers must render that column from other fields.
     */
    fun valueOf(item: ExploreRankItem, fieldKey: ExploreRankFieldKey?): String? {
        return when (fieldKey) {
            ExploreRankFieldKey.NAME_CODE -> null
            ExploreRankFieldKey.LAST_PRICE -> item.latestPriceShow()
            ExploreRankFieldKey.CHANGE_RATE -> item.changePercentShow()
            ExploreRankFieldKey.VOLUME -> item.volumeShow()
            ExploreRankFieldKey.TURNOVER -> item.turnoverAmountShow()
            ExploreRankFieldKey.TURNOVER_RATE -> item.turnoverRateShow()
            ExploreRankFieldKey.MARKET_CAP -> item.marketCapShow()
            ExploreRankFieldKey.PRE_MARKET_LAST_PRICE -> item.preLatestPriceShow()
            ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE -> item.preChangePercentShow()
            ExploreRankFieldKey.AFTER_HOURS_LAST_PRICE -> item.afterLatestPriceShow()
            ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE -> item.afterChangePercentShow()
            ExploreRankFieldKey.OVERNIGHT_LAST_PRICE -> item.overnightLatestPriceShow()
            ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE -> item.overnightChangePercentShow()
            ExploreRankFieldKey.FUND_NET_INFLOW -> item.netInAmountShow()
            ExploreRankFieldKey.BUY_DAYS -> item.buyDaysShow()
            ExploreRankFieldKey.FIVE_DAY_FUND_NET_INFLOW -> item.day5NetInAmountShow()
            ExploreRankFieldKey.TWENTY_DAY_FUND_NET_INFLOW -> item.day20NetInAmountShow()
            ExploreRankFieldKey.SIXTY_DAY_FUND_NET_INFLOW -> item.day60NetInAmountShow()
            // A missing key returns null rather than throwing.
            null -> null
        }
    }

    /**
     * Returns the unformatted number tied to a column, or null when the column has none.
     */
    fun colorRefer(item: ExploreRankItem, fieldKey: ExploreRankFieldKey?): String? {
        return when (fieldKey) {
            // Price and change-rate columns of the same session share one reference, the session's
            // change percent. For example, both PRE_MARKET_LAST_PRICE and PRE_MARKET_CHANGE_RATE
            // return preChangePercent.
            ExploreRankFieldKey.LAST_PRICE,
            ExploreRankFieldKey.CHANGE_RATE -> item.changePercent
            ExploreRankFieldKey.PRE_MARKET_LAST_PRICE,
            ExploreRankFieldKey.PRE_MARKET_CHANGE_RATE -> item.preChangePercent
            ExploreRankFieldKey.AFTER_HOURS_LAST_PRICE,
            ExploreRankFieldKey.AFTER_HOURS_CHANGE_RATE -> item.afterChangePercent
            ExploreRankFieldKey.OVERNIGHT_LAST_PRICE,
            ExploreRankFieldKey.OVERNIGHT_CHANGE_RATE -> item.overnightChangePercent
            // Each fund-inflow column uses its own period's amount. VOLUME, TURNOVER,
            // TURNOVER_RATE, MARKET_CAP, BUY_DAYS, NAME_CODE and a null key fall through to the
            // else branch and return null, so a new key also silently gets null here.
            ExploreRankFieldKey.FUND_NET_INFLOW -> item.netInAmount
            ExploreRankFieldKey.FIVE_DAY_FUND_NET_INFLOW -> item.day5NetInAmount
            ExploreRankFieldKey.TWENTY_DAY_FUND_NET_INFLOW -> item.day20NetInAmount
            ExploreRankFieldKey.SIXTY_DAY_FUND_NET_INFLOW -> item.day60NetInAmount
            else -> null
        }
    }
}
