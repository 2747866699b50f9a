/*
 * Builds the quote-permission badge and the price-alert badge shown for a security, and checks
 * whether market-cap figures can be shown. For option combos, selectComboLeg parses the code into
 * legs and picks one leg, which getStockIconByLeg then uses to choose between the delayed and
 * real-time option badges. getStockIconByLeg walks a fixed chain of market checks and fills icons,
 * description and upgrade text from the account's permission level; for markets that show no badge
 * it returns null. The two cap checks accept only a first currency segment of CNY, HKD, USD or
 * none, together with a non-blank cap value.
 */
package com.draledor.stock.ui.market.util

import android.text.TextUtils

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailLeg
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.market.HqBasicBean
import com.draledor.stock.bean.quotation.StockIconBean
import com.draledor.stock.bean.remind.RemindInfoBean
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.remind.RemindTypeUtil

/**
 * 获取股票的各种配置按钮图标
 */
object StockBasicUtil {

    /**
     * 根据期权组合的腿数据选取实际使用的合约。
     * 解析失败、存在无效腿或没有期权腿时返回 null；
     * 否则在通过 KmpFunctionUtil 判断的腿中优先选期权腿，其次第一条，都没有则返回第一条期权腿。
     * legQuotes 可选：按证券代码查找对应腿的实时标记。
     */
    @JvmOverloads
    fun selectComboLeg(code: String?, legQuotes: List<OptionCombDetailLeg>? = null): OptionComboLeg? {
        // A code that cannot be parsed yields null here, so getStockIconByLeg builds no badge for
        // it.
        val combo = OptionComboCodecUtil.parseCombo(code) ?: return null
        val legs = combo.legs
        if (legs.isNullOrEmpty()) return null

        // Every leg is checked before any selection: one leg with a non-positive datatype or a
        // blank security code rejects the whole combo, even if the other legs are valid.
        for (leg in legs) {
            if (leg.datatype <= 0 || leg.securityCode.isNullOrBlank()) return null
        }

        // The first option leg is kept as the last fallback, so a combo with no option leg at all
        // is rejected.
        val optionLeg = legs.firstOrNull { it.option }
        if (optionLeg == null) return null
        // Each leg is matched to its quote by security code, so duplicate codes in legQuotes
        // resolve to the first match; without legQuotes the real-time flag passed on is null.
        val authorizedLegs = legs.filter { leg ->
            val matchedLeg = legQuotes?.find { item -> item?.securityCode == leg.securityCode }
            KmpFunctionUtil.checkRealTimePermission(
                leg.datatype.toString(),
                leg.securityCode,
                matchedLeg?.isRealTime
            )
        }
        // Worked case: for legs [stock A, option B, option C] where only A and C pass the check,
        // the result is C; if only A passes, A; if none pass, B, the first option leg.
        return authorizedLegs.firstOrNull { it.option } ?: authorizedLegs.firstOrNull() ?: optionLeg
    }

    /**
     * 根据 dataType 构造行情权限的 StockIconBean
     */
    @JvmOverloads
    fun getStockIcon(dataType: Int): StockIconBean? {
        return getStockIconByLeg(dataType, null, null)
    }

    /**
     * 根据 dataType 构造行情权限的 StockIconBean。
     * 组合合约按 selectComboLeg 选出的腿判断实时/延时，选不出时返回 null。
     */
    @JvmOverloads
    fun getStockIconByLeg(dataType: Int, code: String? = null, legQuotes: List<OptionCombDetailLeg>? = null): StockIconBean? {
        // 20005：期权组合
        val targetLeg = if (dataType == 20005) {
            // For a combo the method returns early when selectComboLeg finds no leg, so no badge
            // is built at all.
            selectComboLeg(code, legQuotes) ?: return null
        } else {
            null
        }
        val stockIconBean = StockIconBean.getInstance(9)
        // Branch order matters: a dataType that matches several checks takes the first matching
        // branch, so the futures categories are tested before the HK and US market checks.
        if (FutureDataTypeUtil.isCategoryQ(dataType)) {
            if (KmpQuotesPermissionUtil.hasPermissionThird()) {
                stockIconBean.iconSmall = R.drawable.qt_icon_l2
                stockIconBean.iconBig = R.drawable.qt_icon_l2_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_hkg_futures_lv2)
            } else {
                stockIconBean.iconSmall = R.drawable.qt_icon_bmp
                stockIconBean.iconBig = R.drawable.qt_icon_bmp_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_hkg_futures_bmp)
                stockIconBean.rightText = ResourceUtils.getStringById(R.string.quotes_upgrade_quotes)
            }
        } else if (FutureDataTypeUtil.isCategoryD(dataType)) {
            // Category D gets no badge.
            return null
        } else if (FutureDataTypeUtil.isCategoryZ(dataType)) {
            // Category Z gets no badge either.
            return null
        } else if (StockCodeUtils.isHkMarket(dataType)) {
            // HK securities fall through Lv2, then Lv1, then BMP; only the Lv2 tier leaves out the
            // upgrade text.
            if (PermissionChecker.hasAccountHkLv2Permission()) {
                stockIconBean.iconSmall = R.drawable.qt_icon_l2
                stockIconBean.iconBig = R.drawable.qt_icon_l2_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_hkg_securitiles_lv2)
            } else if (PermissionChecker.hasAccountHkLv1Permission()) {
                stockIconBean.iconSmall = R.drawable.qt_icon_l1
                stockIconBean.iconBig = R.drawable.qt_icon_l1_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_hkg_securitiles_lv1)
                stockIconBean.rightText = ResourceUtils.getStringById(R.string.quotes_upgrade_quotes)
            } else {
                stockIconBean.iconSmall = R.drawable.qt_icon_bmp
                stockIconBean.iconBig = R.drawable.qt_icon_bmp_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_hkg_securitiles_bmp)
                stockIconBean.rightText = ResourceUtils.getStringById(R.string.quotes_upgrade_quotes)
            }
        } else if (MarketTypeChecker.isUsOption(dataType.toString()) || targetLeg != null) {
            // 美股期权或组合期权
            val lackOptionQuotePermission = if (targetLeg != null) {
                // The chosen leg's real-time flag is looked up by security code in legQuotes, the
                // same way selectComboLeg matches legs.
                val matchedLeg = legQuotes?.find { it?.securityCode == targetLeg.securityCode }
                KmpFunctionUtil.checkRealTimePermission(
                    targetLeg.datatype.toString(),
                    targetLeg.securityCode,
                    matchedLeg?.isRealTime
                )
            } else {
                !PermissionChecker.hasPermissionQ()
            }
            // When this flag is true the delayed badge with upgrade text is shown; for a plain US
            // option the flag comes from the missing Q permission instead of the leg check.
            if (lackOptionQuotePermission) {
                stockIconBean.iconSmall = R.drawable.qt_icon_l0
                stockIconBean.iconBig = R.drawable.qt_icon_l0_30
                stockIconBean.description = ResourceUtils.getStringById(
                    if (targetLeg == null || targetLeg.option) {
                        R.string.quotes_options_delay_quotes
                    } else {
                        R.string.quotes_delayed_quotes_us
                    }
                )
                stockIconBean.rightText = ResourceUtils.getStringById(R.string.quotes_upgrade_quotes)
            } else {
                stockIconBean.iconSmall = R.drawable.qt_icon_l1
                stockIconBean.iconBig = R.drawable.qt_icon_l1_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_options_real_time_quotes)
            }
        } else if (dataType == 20009) {
            // This is tested ahead of the general US market branch, so 20009 uses
            // the account-wide US permission instead of the current-session tiers.
            if (PermissionChecker.hasAccountUsAllPermission()) {
                stockIconBean.iconSmall = R.drawable.qt_icon_l2
                stockIconBean.iconBig = R.drawable.qt_icon_l2_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_national_quotes)
            } else {
                stockIconBean.iconSmall = R.drawable.qt_icon_l0
                stockIconBean.iconBig = R.drawable.qt_icon_l0_30
                stockIconBean.description =
                    ResourceUtils.getStringById(R.string.quotes_delayed_quotes_us)
                stockIconBean.rightText = ResourceUtils.getStringById(R.string.quotes_upgrade_quotes)
            }
        } else if (StockCodeUtils.isUsMarket(dataType)) {
            // General US codes try the current-session all-market permission first, then the
            // account basic permission, and otherwise fall back to delayed quotes.
            if (PermissionChecker.hasCurrentUsAllPermission()) {
                stockIconBean.iconSmall = R.drawable.qt_icon_l2
                stockIconBean.iconBig = R.drawable.qt_icon_l2_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_national_quotes)
            } else if (PermissionChecker.hasAccountUsBasicPermission()) {
                stockIconBean.iconSmall = R.drawable.qt_icon_l1
                stockIconBean.iconBig = R.drawable.qt_icon_l1_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_nasdaq_basic_lv1)
                stockIconBean.rightText = ResourceUtils.getStringById(R.string.quotes_upgrade_quotes)
            } else {
                stockIconBean.iconSmall = R.drawable.qt_icon_l0
                stockIconBean.iconBig = R.drawable.qt_icon_l0_30
                stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_delayed_quotes_us)
                stockIconBean.rightText = ResourceUtils.getStringById(R.string.quotes_upgrade_quotes)
            }
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            // Third-market codes always get the Lv1 badge, with no permission check and no upgrade
            // text.
            stockIconBean.iconSmall = R.drawable.qt_icon_l1
            stockIconBean.iconBig = R.drawable.qt_icon_l1_30
            stockIconBean.description = ResourceUtils.getStringById(R.string.quotes_lv1_a)
        } else {
            // 其他类型不展示
            return null
        }
        // Every path that reaches this point shares the same right-text colour and the forward
        // flag; the null branches above skip both.
        stockIconBean.rightTextColor = ResourceUtils.getColor(R.color.color_4A90E2)
        stockIconBean.forward = true
        return stockIconBean
    }

    fun isQuoteCapValid(stockBasicQuoteBean: StockBasicQuoteBean?): Boolean {
        // Only the text before the first "|" counts, so "HKD|X" is read as HKD; a null bean or a
        // null currency turns into an empty string, which is in the accepted set.
        val rawCurrency = stockBasicQuoteBean?.tradeCurrency?.split("|")?.getOrNull(0).orEmpty()
        val supportedCurrency = rawCurrency in setOf("", "CNY", "HKD", "USD")
        // Both a supported currency and a non-blank total market cap are required; a currency such
        // as EUR fails whatever the cap value is.
        return supportedCurrency && TextFormatUtils.isNonBlank(stockBasicQuoteBean?.totalMarketCap)
    }

    fun isHqCapValid(hqBasicBean: HqBasicBean?): Boolean {
        // Same rule as isQuoteCapValid, but it reads the currency and the original total market
        // cap fields of HqBasicBean.
        val rawCurrency = hqBasicBean?.currency?.split("|")?.getOrNull(0).orEmpty()
        val supportedCurrency = rawCurrency in setOf("", "CNY", "HKD", "USD")
        return supportedCurrency && TextFormatUtils.isNonBlank(hqBasicBean?.totalMarketCapOriginal)
    }

    /**
     * 默认添加提醒按钮
     */
    fun getStockRemindIcon(remindList: List<RemindInfoBean>?, dataType: Int): StockIconBean {
        val stockIconBean = StockIconBean.getInstance(0)
        stockIconBean.iconSmall = R.drawable.qt_icon_remind
        stockIconBean.iconBig = R.drawable.qt_icon_remind_30
        // A null list returns the bare icon with no description and without setting forward,
        // whereas an empty list still gets the title and an empty detail text.
        if (remindList == null) {
            return stockIconBean
        } else {
            val textBuilder = StringBuilder()
            for (remindInfoBean in remindList) {
                for (remindSubBean in remindInfoBean.reminds) {
                    // Only sub-reminds with status "1" are listed, and entries after the first are
                    // separated by a full-width comma.
                    if (TextUtils.equals(remindSubBean.status, "1")) {
                        if (textBuilder.isNotEmpty()) {
                            textBuilder.append("，")
                        }
                        textBuilder
                            .append(RemindTypeUtil.getRemindTypeName(remindSubBean.getremindType()))
                        // Type 5 shows its name and unit without a value, so two active reminds of
                        // types 1 and 5 build "name1value1unit1，name5unit5" with no spaces.
                        if (remindSubBean.getremindType() != 5) {
                            textBuilder.append(remindSubBean.remindValue)
                        }
                        // The unit text depends on both the remind type and the security's
                        // dataType.
                        textBuilder.append(
                            RemindTypeUtil.getRemindUnitText(
                                remindSubBean.getremindType(),
                                dataType
                            )
                        )
                    }
                }
            }
            stockIconBean.description = ResourceUtils.getStringById(R.string.qt_type_price_remind)
            // The joined text of all active reminds becomes the detail line under the shared
            // price-alert title.
            stockIconBean.descriptionDetail = textBuilder.toString()
        }
        stockIconBean.forward = true
        return stockIconBean
    }
}
