/*
 * Turns the codes of a capital record (parent type, sub-type, business code, source type, version,
 * exchange type) into display choices: an icon resource, a numeric tag code, a two-account
 * transfer label with an arrow icon, and flags for the detail, simple and stock-trade views.
 * shouldShowDetail, shouldShowSimple and isStockTradeCapital are built by combining the small is*
 * predicates, so changing one predicate changes every combination that uses it. No state is kept,
 * and only buildCapitalDescription loads resources.
 */
package garlalin

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.bean.constant.CapitalBizCode
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.dordevo.trade.garlalin.bean.constant.CapitalBizSubType
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.text.CenteredImageSpan

object GarlaLinUtil {
    /**
     * Tag codes returned by getCapitalTagCode, which returns 0 when none of them applies.
     */
    private const val HK_MARKET_CAPITAL_DISPLAY = 121
    private const val SG_MARKET_CAPITAL_DISPLAY = 80
    private const val US_MARKET_CAPITAL_DISPLAY = 76
    private const val NEGO_MARKET_CAPITAL_DISPLAY = 77
    private const val US_FUND_CAPITAL_DISPLAY = 90
    private const val FUND_MARKET_CAPITAL_DISPLAY = 38
    private const val MONEY_MOVEMENT_INTEREST_DISPLAY = 148

    /**
     * True when either the sub-type or the business code is in its detail list; shouldShowDetail
     * is the only caller.
     */
    private fun isOtherNeedShowDetail(bizSubType: Int, otherBizCode: String?): Boolean {
        return CapitalBizSubType.LIST_OTHER_NEED_SHOW_DETAIL.contains(bizSubType) || CapitalBizCode.LIST_OTHER_NEED_SHOW_DETAIL.contains(
            otherBizCode
        )
    }

    /**
     * 资金icon
     */
    fun getCapitalIcon(bizParentType: Int): Int {
        // Starts at the generic icon, so any parent type not matched below keeps it; the first
        // matching branch wins, and FUND_TRANSFER reuses the internal-transfer icon.
        var capitalIcon = R.drawable.other_capital_icon
        if (CapitalBizParentType.STOCK_TRADE.bizID == bizParentType) {
            capitalIcon = R.drawable.stock_trade_icon
        } else if (CapitalBizParentType.COMPANY_ACTION.bizID == bizParentType) {
            capitalIcon = R.drawable.company_act_icon
        } else if (CapitalBizParentType.ACCESS_CAPITAL.bizID == bizParentType) {
            capitalIcon = R.drawable.access_capital_icon
        } else if (CapitalBizParentType.STOCK_TRANSFER.bizID == bizParentType) {
            capitalIcon = R.drawable.transfer_capital_icon
        } else if (CapitalBizParentType.OTHER_ACTION.bizID == bizParentType) {
            capitalIcon = R.drawable.other_capital_icon
        } else if (CapitalBizParentType.MARGIN_INTEREST.bizID == bizParentType) {
            capitalIcon = R.drawable.interest_capital_icon
        } else if (CapitalBizParentType.IPO_ACTION.bizID == bizParentType) {
            capitalIcon = R.drawable.ipo_capital_icon
        } else if (CapitalBizParentType.COUPONS.bizID == bizParentType) {
            capitalIcon = R.drawable.coupons_capital_icon
        } else if (CapitalBizParentType.INTERNAL_TRANSFER.bizID == bizParentType) {
            capitalIcon = R.drawable.internal_transfer_capital_icon
        } else if (CapitalBizParentType.FUND.bizID == bizParentType) {
            capitalIcon = R.drawable.fund_cash_streams_icon
        } else if (CapitalBizParentType.BOND.bizID == bizParentType) {
            capitalIcon = R.drawable.bond_cash_streams_icon
        } else if (CapitalBizParentType.FIRM_OFFER_SUBSCRIPTION.bizID == bizParentType) {
            capitalIcon = R.drawable.icon_firm_offer_subscription
        } else if (CapitalBizParentType.FUND_TRANSFER.bizID == bizParentType) {
            capitalIcon = R.drawable.internal_transfer_capital_icon
        }
        return capitalIcon
    }

    /**
     * Builds "from to" account labels for six transfer sub-types, where 167 and 304 give the same
     * text, as do 168 and 305. Any other sub-type leaves the builder empty and bizTranType null,
     * so null is returned. bizTranType is always the first label, so its length is the index of
     * the separating space.
     */
    fun buildCapitalDescription(context: Context?, bizSubType: Int): CharSequence? {
        val stringBuilder = StringBuilder()
        var bizTranType: String? = null
        val accountCutures = ResourceUtils.getStringById(R.string.account_cutures)
        val tsSecuritiesAccount = ResourceUtils.getStringById(R.string.ts_securities_account)
        val fundAccount = ResourceUtils.getStringById(R.string.fund_account)
        when (bizSubType) {
            167 -> {
                bizTranType = accountCutures
                stringBuilder.append(accountCutures).append(" ").append(tsSecuritiesAccount)
            }

            168 -> {
                bizTranType = tsSecuritiesAccount
                stringBuilder.append(tsSecuritiesAccount).append(" ").append(accountCutures)
            }

            188 -> {
                bizTranType = fundAccount
                stringBuilder.append(fundAccount).append(" ").append(tsSecuritiesAccount)
            }

            189 -> {
                bizTranType = tsSecuritiesAccount
                stringBuilder.append(tsSecuritiesAccount).append(" ").append(fundAccount)
            }

            304 -> {
                bizTranType = accountCutures
                stringBuilder.append(accountCutures).append(" ").append(tsSecuritiesAccount)
            }

            305 -> {
                bizTranType = tsSecuritiesAccount
                stringBuilder.append(tsSecuritiesAccount).append(" ").append(accountCutures)
            }
        }
        val strBuilder = stringBuilder.toString()
        // Scans forward past chars with code ≤ 32 until a visible one sets startFlag, then scans
        // back from the end the same way; " A B " gives start 1, end 3 and "A B". Empty or
        // all-blank text gives an empty result, which is used only for the emptiness check below.
        var start = 0
        var end = strBuilder.length - 1
        var startFlag = false
        // Trims leading and trailing characters up to and including the space
        while (start <= end) {
            val c: Char = strBuilder.get(if (!startFlag) start else end)
            if (c.code <= 32) {
                if (!startFlag) {
                    start++
                } else {
                    end--
                }
            } else {
                if (startFlag) {
                    break
                }
                startFlag = true
            }
        }
        val capitalDescription = strBuilder.subSequence(start, end + 1).toString()
        // TextUtils.isEmpty is true for null, so getting past this check means bizTranType is
        // non-null for the !! below; an empty first label also returns null.
        if (TextUtils.isEmpty(capitalDescription) || TextUtils.isEmpty(bizTranType)) return null
        // The span is laid on the untrimmed text, which is the text the index from bizTranType's
        // length was counted in.
        val spannableString = SpannableString(strBuilder)
        val drawable = ResourceUtils.getDrawable(context, R.drawable.capital_to_icon)
        // An ImageSpan draws its drawable within the drawable's bounds, so they are set to its
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val imageSpan = CenteredImageSpan(drawable, 1)
        // Covers exactly the one space character: with labels "AB" and "CD" the text is "AB CD"
        // and the span is [2, 3), so the icon is drawn between the two labels.
        spannableString.setSpan(
            imageSpan,
            bizTranType!!.length,
            bizTranType.length + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun isBondInterest(bizSubType: Int, otherBizCode: String?): Boolean {
        // TextUtils.equals gives false for a null code against the literal, so both sub-type -2
        // and that exact code are needed.
        return -2 == bizSubType && TextUtils.equals("ibondInterest", otherBizCode)
    }

    fun isNoSubType(bizSubType: Int): Boolean {
        return bizSubType == -1
    }

    fun isSpecialSubType(bizSubType: Int): Boolean {
        return bizSubType == -5 || bizSubType == -6
    }

    fun isVersionTwoTransfer(bizSubType: Int, version: Int): Boolean {
        // && binds tighter than ||, so this is true for sub-type 5 or 6, each only together with
        // version 2.
        return bizSubType == 5 && version == 2 || bizSubType == 6 && version == 2
    }

    fun isOptionCode(otherBizCode: String?): Boolean {
        return CapitalBizCode.LIST_OPTION.contains(otherBizCode)
    }

    fun isOptionTransfer(bizSubType: Int): Boolean {
        return CapitalBizSubType.LIST_OPTION_TYPE_TRANSFER.contains(bizSubType)
    }

    fun isQuoteSubscription(otherBizCode: String?): Boolean {
        return CapitalBizCode.LIST_QUOTE_SUBSCRIPTION.contains(otherBizCode)
    }

    fun isStockTradeType(bizSubType: Int): Boolean {
        return CapitalBizSubType.LIST_STOCK_TRADE_TYPES.contains(bizSubType)
    }

    fun isBondFundCode(bizParentType: Int, otherBizCode: String?): Boolean {
        // Needs the bond parent type and one of four exact codes; a null code gives false.
        return bizParentType == CapitalBizParentType.BOND.bizID && (otherBizCode == "0680211" || otherBizCode == "0680212" || otherBizCode == "0603320" || otherBizCode == "0407400")
    }

    fun isFundParent(bizParentType: Int): Boolean {
        return bizParentType == CapitalBizParentType.FUND.bizID
    }

    /**
     * Returns one of the tag constants or 0. The dividend-tax code is checked first and wins over
     * any sub-type; after that, only sub-types in the helper list can get a tag.
     */
    fun getCapitalTagCode(transType: String?, bizSubType: Int, otherBizCode: String?): Int {
        if (CapitalBizCode.LIST_DIVIDEND_TAX.contains(otherBizCode)) {
            //组合基金红利税
            return MONEY_MOVEMENT_INTEREST_DISPLAY
        }
        // Option transfers are tested before the exact values 40, 166 and 36, and any other listed
        // sub-type gets the fund tag.
        if (CapitalBizSubType.LIST_NEED_SHOW_HELPER.contains(bizSubType)) {
            if (isOptionTransfer(bizSubType)) {
                return US_FUND_CAPITAL_DISPLAY
            } else if (bizSubType == 40) {
                return NEGO_MARKET_CAPITAL_DISPLAY
            } else if (bizSubType == 166) {
                return US_MARKET_CAPITAL_DISPLAY
            } else if (bizSubType == 36) {
                // Sub-type 36 gets a tag only for an HK-letter or P-market transType; otherwise
                // control leaves the if chain and 0 is returned.
                if (CodeConverter.isHkMarketLetter(transType)) {
                    return HK_MARKET_CAPITAL_DISPLAY
                } else if (CodeConverter.isPMarket(transType)) {
                    return SG_MARKET_CAPITAL_DISPLAY
                }
            } else {
                return FUND_MARKET_CAPITAL_DISPLAY
            }
        }
        return 0
    }

    /**
     * The checks are ORed, so any one makes this true. The stock-trade-from-source, version-two,
     * no-sub-type, quote-subscription and option-code checks are shared with shouldShowSimple;
     * only this method adds the other-detail lists.
     */
    fun shouldShowDetail(
        bizSubType: Int,
        fromSourceType: Long,
        otherBizCode: String?,
        version: Int
    ): Boolean {
        return isStockTradeFromSource(
            bizSubType,
            fromSourceType
        ) || isOtherNeedShowDetail(bizSubType, otherBizCode) || isVersionTwoTransfer(
            bizSubType,
            version
        ) || isNoSubType(bizSubType) || isQuoteSubscription(otherBizCode) || isOptionCode(
            otherBizCode
        )
    }

    /**
     * Differs from shouldShowDetail by adding the special sub-types -5 and -6 and bond interest,
     * and by leaving out the other-detail lists.
     */
    fun shouldShowSimple(
        bizSubType: Int,
        fromSourceType: Long,
        otherBizCode: String?,
        version: Int
    ): Boolean {
        return isStockTradeFromSource(
            bizSubType,
            fromSourceType
        ) || isVersionTwoTransfer(
            bizSubType,
            version
        ) || isSpecialSubType(bizSubType) || isNoSubType(bizSubType) || isBondInterest(
            bizSubType,
            otherBizCode
        ) || isQuoteSubscription(otherBizCode) || isOptionCode(otherBizCode)
    }

    fun isStockTradeCapital(
        exchangeType: String?,
        fromSourceType: Long,
        bizParentType: Int,
        bizSubType: Int,
        otherBizCode: String?,
        version: Int
    ): Boolean {
        if (isCryptoHbl(exchangeType)) { // 加密数字货币没有资金流水
            return false
        }

        // && binds tighter than ||, so the exclusions (version-two transfer, special, no sub-type,
        // bond interest, source 504002) limit only the STOCK_TRADE parent. Company-action,
        // stock-transfer and IPO parents and sub-type 281 return true whatever their sub-type,
        // version or source. For example, STOCK_TRADE with sub-type -1 gives false, while
        // IPO_ACTION with -1 gives true.
        return bizParentType == CapitalBizParentType.STOCK_TRADE.bizID && !isVersionTwoTransfer(
            bizSubType,
            version
        ) && !isSpecialSubType(bizSubType) && !isNoSubType(bizSubType) && !isBondInterest(
            bizSubType,
            otherBizCode
        ) && (fromSourceType != 504002L) || bizParentType == CapitalBizParentType.COMPANY_ACTION.bizID || bizParentType == CapitalBizParentType.STOCK_TRANSFER.bizID || bizParentType == CapitalBizParentType.IPO_ACTION.bizID || bizSubType == 281
    }

    /**
     * Unlike isStockTradeType, this also requires source type 504002, the same source that
     * isStockTradeCapital excludes for the stock-trade parent.
     */
    fun isStockTradeFromSource(bizSubType: Int, fromSourceType: Long): Boolean {
        return CapitalBizSubType.LIST_STOCK_TRADE_TYPES.contains(bizSubType) && fromSourceType == 504002L
    }
}
