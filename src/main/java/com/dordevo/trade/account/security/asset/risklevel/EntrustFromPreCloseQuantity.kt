/*
 * Opens the buy screen pre-filled from a risk-level stock row, copying its code, name and data
 * type into a new StockBean.
 */
package com.dordevo.trade.account.security.asset.risklevel

import com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel.StockPreCloseQuantityUiModel
import com.dordevo.trade.account.security.asset.risklevel.widget.SecurityRiskItemLayout
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.placeorder.main.ui.TransBuyActivity
import com.draledor.stock.db.StockBean

/**
 * 风险等级：点击股票项，以昨收数量的绝对值作为委托数量进入委托
 */
fun startEntrustFromPreCloseQuantity(it: SecurityRiskItemLayout, item: StockPreCloseQuantityUiModel) {
    // The quantity is passed as a string, so a prior-close quantity of -300 arrives as "300".
    TransBuyActivity.startWithEntrustQuantity(
        it.context,
        StockBean().apply {
            // dataType is converted with the imported toInt extension before it is stored.
            dataType = item.dataType.toInt()
            windCode = item.stockCode
            stockCnName = item.stockName
        },
        Math.abs(item.preCloseQuantity.toInt()).toString(),
        9
    )
}
