/*
 * Turns futures domain data into display-ready UI models, mostly by passing numeric strings
 * through shared formatting helpers. Three mappers each build a different screen model from one
 * FuturesAsset, and they reuse the private helpers to map its per-currency fund items. The
 * position mapper works the same way for a single FuturesPosition. The functions keep no state, so
 * they can be called in any order.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.baselib.utils.formatNumberWithGrouping
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.orDefault
import com.hs.kmp.baselib.utils.toDoubleOrZero
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.trade.account.futures.domain.model.FuturesAsset
import com.hs.kmp.trade.account.futures.domain.model.FuturesFundInfoItem
import com.hs.kmp.trade.account.futures.domain.model.FuturesPosition
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.mapRiskStatusText

/** 币种编号 -> 一对本地化名称，未知币种为空串 */
private fun String?.currencyNamePair(): Pair<String, String> = when (this) {
    // A match needs equality with a CurrencyType code, so a null or unrecognised currencyNo falls
    // through to the empty pair. In toAccountInfoUiModel the first element becomes cashBalTitle
    // and the second becomes canDrawTitle.
    CurrencyType.HKD.code -> MR.strings.trade_app_10_236.toLocal() to MR.strings.trade_app_10_237.toLocal()
    CurrencyType.USD.code -> MR.strings.trade_app_10_238.toLocal() to MR.strings.trade_app_10_239.toLocal()
    CurrencyType.CNH.code -> MR.strings.trade_app_10_240.toLocal() to MR.strings.trade_app_10_241.toLocal()
    CurrencyType.SGD.code -> MR.strings.trade_app_10_242.toLocal() to MR.strings.trade_app_10_243.toLocal()
    CurrencyType.JPY.code -> MR.strings.trade_app_10_244.toLocal() to MR.strings.trade_app_10_245.toLocal()
    else -> "" to ""
}

/**
 * Keeps the raw cashBal in amount next to the formatted text. A null or blank balance shows the
 * literal "0.00" rather than the result of defaultValue. isDebt follows the parsed sign, so
 * "-12.5" is marked as debt and "12.5" is not.
 */
private fun FuturesFundInfoItem.toCashDetailUiModel(): FuturesCashDetailUiModel = FuturesCashDetailUiModel(
    currencyCode = currencyNo.orEmpty(),
    amountFormatted = if (!cashBal.isNullOrBlank()) cashBal.formatRoundedSeparated().defaultValue() else "0.00",
    isDebt = cashBal.toDoubleOrZero() < 0.0,
    amount = cashBal.orEmpty()
)

/**
 * Formats whichever amount the caller passes, so one helper serves both cash balances and
 * withdrawable amounts. Debt marking is only possible when detectDebt is true. With detectDebt
 * false, "-5" still gives isDebt false.
 */
private fun FuturesFundInfoItem.toCurrencyAmountUiModel(amount: String?, detectDebt: Boolean): FuturesCurrencyAmountUiModel =
    FuturesCurrencyAmountUiModel(
        currencyCode = currencyNo.orEmpty(),
        amount = if (!amount.isNullOrBlank()) amount.formatRoundedSeparated().defaultValue() else "0.00",
        isDebt = detectDebt && amount.toDoubleOrZero() < 0.0
    )

/**
 * Maps the same fundInfoItemList three times, in source order, so items at equal indices in the
 * three lists refer to one currency. cashDetailItems and withdrawableItems become empty when the
 * source list is null, but fundInfoItemList stays null. The freeze amount is clickable whenever it
 * parses to a nonzero value, so "-3.00" is clickable too. riskStatusText is resolved only for a
 * numeric marginStatus: "2" goes to mapRiskStatusText(2), while "A" or null falls back to
 * orDefault.
 */
internal fun FuturesAsset.toAccountInfoUiModel(): FuturesAccountInfoUiModel = FuturesAccountInfoUiModel(
    accountId = accountId,
    currencyType = currencyType,
    netAsset = netAsset.formatRoundedSeparated().defaultValue(),
    unrealizedPL = unrealizedPL.formatRoundedSeparated().defaultValue(),
    realizedPL = realizedPL.formatRoundedSeparated().defaultValue(),
    totalFreezeAmount = totalFreezeAmount.formatRoundedSeparated().defaultValue(),
    totalFreezeAmountClickable = totalFreezeAmount.toDoubleOrZero() != 0.0,
    enableBalance = enableBalance.formatRoundedSeparated().defaultValue(),
    initialMargin = initialMargin.formatRoundedSeparated().defaultValue(),
    maintenanceMargin = maintenanceMargin.formatRoundedSeparated().defaultValue(),
    marginCall = marginCall.formatRoundedSeparated().defaultValue(),
    marginStatus = marginStatus,
    riskStatusText = marginStatus?.toIntOrNull()?.let { mapRiskStatusText(it) }.orDefault(),
    frozenDeposit = frozenDeposit.formatRoundedSeparated().defaultValue(),
    frozenFee = frozenFee.formatRoundedSeparated().defaultValue(),
    frozenFundTransfer = frozenFundTransfer.formatRoundedSeparated().defaultValue(),
    cashDetailTotal = if (!cash.isNullOrBlank()) cash.formatRoundedSeparated().defaultValue() else "0.00",
    withdrawableCashTotal = if (!withdrawableCashTotal.isNullOrBlank()) withdrawableCashTotal.formatRoundedSeparated().defaultValue() else "0.00",
    cashDetailItems = fundInfoItemList?.map { it.toCurrencyAmountUiModel(it.cashBal, detectDebt = true) }.orEmpty(),
    withdrawableItems = fundInfoItemList?.map { it.toCurrencyAmountUiModel(it.canDraw, detectDebt = false) }.orEmpty(),
    fundInfoItemList = fundInfoItemList?.map { item ->
        val (cnShort, cnFull) = item.currencyNo.currencyNamePair()
        // An unknown currency gets empty titles but still gets formatted amounts, with "0.00" for
        // a blank balance or blank withdrawable amount.
        FuturesFundInfoItemUiModel(
            currencyNo = item.currencyNo,
            cashBalTitle = cnShort,
            cashBal = if (!item.cashBal.isNullOrBlank()) item.cashBal.formatRoundedSeparated().defaultValue() else "0.00",
            canDrawTitle = cnFull,
            canDraw = if (!item.canDraw.isNullOrBlank()) item.canDraw.formatRoundedSeparated().defaultValue() else "0.00"
        )
    },
)

/**
 * statusPercent is passed through unformatted, while the money fields are formatted. The risk text
 * comes from the same numeric parse of marginStatus used in the other asset mappers.
 */
internal fun FuturesAsset.toRiskLevelUiModel(): FuturesRiskLevelUiModel = FuturesRiskLevelUiModel(
    marginStatus = marginStatus,
    riskStatusText = marginStatus?.toIntOrNull()?.let { mapRiskStatusText(it) }.orDefault(),
    statusPercent = statusPercent,
    assetBalanceOfRisk = assetBalanceOfRisk.formatRoundedSeparated().defaultValue(),
    initialMargin = initialMargin.formatRoundedSeparated().defaultValue(),
    maintenanceMargin = maintenanceMargin.formatRoundedSeparated().defaultValue(),
    marginCall = marginCall.formatRoundedSeparated().defaultValue()
)

/**
 * Unlike toAccountInfoUiModel, both P/L fields here get prefixPositiveSign after formatting.
 * currencyCode is null when currencyType is absent. cashDetails comes from toCashDetailUiModel, so
 * each entry also carries its raw balance string.
 */
internal fun FuturesAsset.toUiModel(): FuturesAssetUiModel = FuturesAssetUiModel(
    currencyCode = currencyType?.code,
    netAsset = netAsset.formatRoundedSeparated().defaultValue(),
    unrealizedPL = unrealizedPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
    realizedPL = realizedPL.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
    enableBalance = enableBalance.formatRoundedSeparated().defaultValue(),
    cash = if (!cash.isNullOrBlank()) cash.formatRoundedSeparated().defaultValue() else "0.00",
    cashDetails = fundInfoItemList?.map { it.toCashDetailUiModel() }.orEmpty(),
    totalFreezeAmount = totalFreezeAmount.formatRoundedSeparated().defaultValue(),
    marginStatus = marginStatus,
    riskStatusText = marginStatus?.toIntOrNull()?.let { mapRiskStatusText(it) }.orDefault(),
)

/**
 * costPrice and lastPrice only get defaultValue, so they appear as received. Quantities and the
 * per-day prices use formatNumberWithGrouping instead of the rounding formatter. All four profit
 * fields are signed. isHideInfo is forwarded unchanged and stays null when the caller omits it.
 */
internal fun FuturesPosition.toUiModel(isHideInfo: Boolean? = null): FuturesPositionUiModel =
    FuturesPositionUiModel(
        // 合约
        contractName = contractName.defaultValue(),
        contractCode = contractCode.defaultValue(),
        dataType = dataType,
        exchangeType = exchangeType,
        currencyCode = currency,
        direction = direction,
        // 多空合计
        currentQty = currentQty.formatNumberWithGrouping().defaultValue(),
        costPrice = costPrice.defaultValue(),
        lastPrice = lastPrice.defaultValue(),
        marketValue = marketValue.formatRoundedSeparated().defaultValue(),
        profit = profit.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        closeProfit = closeProfit.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        profitHKD = profitHKD.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        closeProfitHKD = closeProfitHKD.formatRoundedSeparated().prefixPositiveSign().defaultValue(),
        // 多头
        dayLongQty = dayLongQty.formatNumberWithGrouping().defaultValue(),
        dayLongPrice = dayLongPrice.formatNumberWithGrouping().defaultValue(),
        // 空头
        dayShortQty = dayShortQty.formatNumberWithGrouping().defaultValue(),
        dayShortPrice = dayShortPrice.formatNumberWithGrouping().defaultValue(),
        // 多空
        dayNetQty = dayNetQty.formatNumberWithGrouping().defaultValue(),
        dayNetPrice = dayNetPrice.formatNumberWithGrouping().defaultValue(),
        // 昨仓
        lastDayQty = lastDayQty.formatNumberWithGrouping().defaultValue(),
        lastDayPrice = lastDayPrice.formatNumberWithGrouping().defaultValue(),
        // 其他信息
        contractValue = contractValue.formatNumberWithGrouping().defaultValue(),
        preClosePrice = preClosePrice.formatNumberWithGrouping().defaultValue(),
        isHideInfo = isHideInfo
    )
