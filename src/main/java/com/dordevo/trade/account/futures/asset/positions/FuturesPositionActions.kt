/*
 * Extension functions on FuturesPositionsFragment turn a position row into a condition-order
 * dialog, a buy page or a price-alert page, plus a row key and a FuturesHoldBean copy. Each public
 * action hands off to a private request step. That step stops when contractCode is null. Otherwise
 * it resolves the code through StockInfoUtil.requestStockTo and opens the target screen from the
 * callback, using the resolved bean's windCode, stockName and dataType.
 */
package com.dordevo.trade.account.futures.asset.positions

import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.dordevo.trade.common.manager.StockInfoNavigator
import com.dordevo.trade.common.utils.StockInfoUtil
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.draledor.stock.db.StockBean

fun FuturesPositionsFragment.openConditionOrders(model: FuturesPositionUiModel) {
    requestConditionOrders(model)
}

fun FuturesPositionsFragment.buyPosition(model: FuturesPositionUiModel) {
    requestBuy(model)
}

fun FuturesPositionsFragment.createPriceAlert(model: FuturesPositionUiModel) {
    requestAlert(model)
}

fun positionKey(model: FuturesPositionUiModel): String {
    return model.buildKey()
}

fun toHoldBean(model: FuturesPositionUiModel): FuturesHoldBean {
    return model.buildHoldBean()
}

private fun FuturesPositionsFragment.requestConditionOrders(item: FuturesPositionUiModel) {
    // A null contract code ends the action with no lookup and no screen.
    val code = item.contractCode ?: return
    StockInfoUtil.requestStockTo(code) { showConditionOrdersDialog(it) }
}

private fun FuturesPositionsFragment.showConditionOrdersDialog(stockBean: StockBean?) {
    // The callback's bean may be null. Its fields go to the dialog still nullable, whereas
    // openBuyPage substitutes defaults.
    ConditionManager.startConditionOrdersDialog(
        requireActivity(),
        stockBean?.windCode,
        stockBean?.stockName,
        stockBean?.dataType,
        4
    )
}

private fun FuturesPositionsFragment.requestBuy(item: FuturesPositionUiModel) {
    val code = item.contractCode ?: return
    StockInfoUtil.requestStockTo(code) { openBuyPage(it) }
}

private fun FuturesPositionsFragment.openBuyPage(stockBean: StockBean?) {
    // With a null bean, dataType falls back to 0 and the code and name fall back to empty strings.
    TransBuyActivity.start(
        requireContext(),
        stockBean?.dataType ?: 0,
        stockBean?.windCode.orEmpty(),
        stockBean?.stockName.orEmpty(),
        "",
        3
    )
}

private fun FuturesPositionsFragment.requestAlert(item: FuturesPositionUiModel) {
    val code = item.contractCode ?: return
    StockInfoUtil.requestStockTo(code) { openAlertPage(it) }
}

private fun FuturesPositionsFragment.openAlertPage(stockBean: StockBean?) {
    StockInfoNavigator.openAlert(
        requireContext(),
        stockBean?.stockName,
        stockBean?.windCode,
        stockBean?.dataType
    )
}

private fun FuturesPositionUiModel.buildKey(): String {
    // Null parts become empty, so code "X" with a null direction gives "X_" and both null gives
    // "_". The format matches the adapter's buildPositionKey, so keys from either place identify
    // the same row.
    return "${contractCode.orEmpty()}_${direction.orEmpty()}"
}

private fun FuturesPositionUiModel.buildHoldBean(): FuturesHoldBean {
    // contractName is passed by position and must stay the first parameter. dataType is parsed
    // from a string: "12" gives 12, while null or non-numeric text gives 0.
    return FuturesHoldBean(
        contractName,
        stockCode = contractCode,
        lastDayQty = lastDayQty,
        lastDayPrice = lastDayPrice,
        dayLongQty = dayLongQty,
        dayLongPrice = dayLongPrice,
        dayShortQty = dayShortQty,
        dayShortPrice = dayShortPrice,
        dayNetQty = dayNetQty,
        dayNetPrice = dayNetPrice,
        currentQty = currentQty,
        costPrice = costPrice,
        lastPrice = lastPrice,
        contractValue = contractValue,
        ccy = currencyCode,
        closeProfit = closeProfit,
        closeProfitHKD = closeProfitHKD,
        preClosePrice = preClosePrice,
        exchangeType = exchangeType,
        dataType = dataType?.toIntOrNull() ?: 0
    )
}
