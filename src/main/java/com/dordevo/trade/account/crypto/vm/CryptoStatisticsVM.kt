/*
 * Records which tab and money type the crypto trading account screen shows and sends an
 * AccountTrade_View exposure event through SensorsTracker. Each setter stores its value and then
 * reports, so every change produces one event. The event carries the exchange type's name from
 * AccountParamUtil and a tab label chosen by index.
 */
package com.dordevo.trade.account.crypto.vm

import android.app.Application
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.dordevo.trade.account.assetinfo.vm.AccountParamUtil
import com.dordevo.trade.common.cons.Constant
import com.draledor.stock.tool.SensorsTracker
import com.draledor.viewmodel.BaseVM

class CryptoStatisticsVM(application: Application) : BaseVM(application) {
    /**
     * Starts at 0, so a report sent before setTabIndex uses the first label.
     */
    private var tabIndex = 0
    private var exchangeType: String = ExchangeType.CRYPTO_HBL.code
    private var moneyType: String? = with(Constant) {
        CryptocurrencyAssetManager.assetsCurrencyType.code.currencyCode2MoneyType()
    }

    private fun getStockTypeCNName(exchangeType: String): String {
        return AccountParamUtil.getStockTypeCNName(exchangeType)
    }

    /**
     * 交易账户界面曝光
     */
    fun reportExposure() {
        // Indices 0 to 2 each have their own label; any other index, negative ones included, gets
        // the fourth label.
        val exposureTab = when (tabIndex) {
            0 -> "持仓"
            1 -> "撤单"
            2 -> "订单"
            else -> "条件单"
        }
        SensorsTracker.trackEvent(
            "AccountTrade_View",
            "交易账户界面曝光",
            mapOf("MarketTab_Name" to getStockTypeCNName(exchangeType), "View_para" to exposureTab)
        )
    }

    fun setMoneyType(moneyType: String?) {
        this.moneyType = moneyType
        reportExposure()
    }

    fun setTabIndex(index: Int) {
        this.tabIndex = index
        reportExposure()
    }
}
