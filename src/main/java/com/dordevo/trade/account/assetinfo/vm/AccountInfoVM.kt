/*
 * Backs a stock account detail page for one exchange type. It builds the shared account info logic
 * on viewModelScope and loads frozen-fund items into LiveData exposed read-only. Its companion
 * fetches help-centre URLs through InvestTipProvider, appends exchange-type and purchase-mode
 * query parameters, and opens them with router.ProviderHub. It also maps exchange type codes to a
 * short code and a currency name.
 */
package com.dordevo.trade.account.assetinfo.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import app.invest.InvestTipProvider
import com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo.StockAccountInfoLogic
import com.hs.kmp.biz.trade.assets.presentation.stock.accountinfo.createStockAccountInfoLogic
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.account.assetinfo.bean.FrozenFundsItem
import com.dordevo.trade.account.assetinfo.bean.FrozenFundsItemList
import com.dordevo.trade.common.utils.convertExchangeTypeToCNName
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

class AccountInfoVM(val exchangeType: String) : InitLoadVM(HsApplication.getInstance()) {
    /**
     * 股市账户详情页的逻辑类
     */
    val logic: StockAccountInfoLogic =
        createStockAccountInfoLogic(exchangeType, viewModelScope)

    private val frozenFundsItems = MutableLiveData<List<FrozenFundsItem>>()
    private val frozenFundsFail = MutableLiveData<String>()

    val frozenFundsItemLD: LiveData<List<FrozenFundsItem>> get() = frozenFundsItems

    val frozenFundsFailLD: LiveData<String> get() = frozenFundsFail

    override fun loadData() {}

    /**
     * A null exchange type is sent as an empty string and a null balance as "0.0". A result with
     * no item list publishes an empty list. On failure the message is published first, then a
     * non-empty previous list is passed to setValueAnyway again, so list observers get a value
     * after the failure. An absent or empty list is left alone.
     */
    fun loadFrozenFunds(exchangeType: String?, frozenBalance: String?) {
        request(
            api = TradeApiFactory.portfolioApi().queryFreezeCategoryItem(
                exchangeType ?: "",
                frozenBalance ?: "0.0"
            ),
            onStart = { addSingleDisposable(it, "queryFreezeCategoryItem") },
            onResultCallback = { list: FrozenFundsItemList ->
                val newItemList = list.itemList ?: ArrayList()
                frozenFundsItems.setValueAnyway(newItemList)
            },
            onFailed = { _: String, msg: String ->
                frozenFundsFail.setValueAnyway(msg)
                frozenFundsItems.value?.takeIf { it.isNotEmpty() }
                    ?.let { frozenFundsItems.setValueAnyway(it) }
            }
        )
    }

    companion object {

        /**
         * 打开购买力帮助中心
         */
        @JvmStatic
        fun launchBuyingPowerStudy(context: Context?, exchangeType: String?) {
            if (context == null) {
                return
            }
            val invoke: (String) -> Unit = {
                if (it.isNotBlank()) {
                    // Uses "&" when the URL already has a query string, so the added parameters
                    // join it instead of starting a second one. Example: tip URL "help" for "K"
                    // with quote purchase off gives "help?type=K&is_open_purchase=2".
                    val param = if (it.contains("?")) "&" else "?"
                    val purchaseType = if (PurchasePowerManager.isShowQuotePurchase()) "1" else "2"
                    val url = "$it${param}type=${getStockTypeUSName(exchangeType)}&is_open_purchase=$purchaseType"
                    router.ProviderHub.openLiveUrl(context, url)
                }
            }
            getBuyingPowerStudy(invoke)
        }

        /**
         * 打开可提现资金帮助中心
         */
        @JvmStatic
        fun launchCashAvailableStudy(context: Context?, exchangeType: String?) {
            if (context == null) {
                return
            }
            val invoke: (String) -> Unit = {
                if (it.isNotBlank()) {
                    // "?fromType=" is appended directly, so for "P" a URL "help" becomes
                    // "help?fromType=P".
                    val url = it + "?fromType=${getStockTypeUSName(exchangeType)}"
                    router.ProviderHub.openLiveUrl(context, url)
                }
            }
            getCashAvailableStudy(invoke)
        }

        /**
         * 获取购买力帮助中心
         */
        @JvmStatic
        fun getBuyingPowerStudy(callback: (String) -> Unit) {
            // A null tip, or a tip without redirectUrl, yields an empty string, and both launch
            // methods skip blank URLs.
            InvestTipProvider.getInstance().queryTip(149) {
                callback.invoke(it?.redirectUrl ?: "")
            }
        }

        /**
         * 获取可提现资金学习中心
         */
        @JvmStatic
        fun getCashAvailableStudy(callback: (String) -> Unit) {
            InvestTipProvider.getInstance().queryTip(157) {
                callback.invoke(it?.redirectUrl ?: "")
            }
        }

        @JvmStatic
        fun growingIOBuyingPower(type: String, positionName: String) {
        }

        /**
         * 获取交易类型的中文名称
         */
        @JvmStatic
        fun getStockTypeCNName(exchangeType: String?): String = convertExchangeTypeToCNName(exchangeType)

        /**
         * 获取交易类型对应的代码
         */
        @JvmStatic
        fun getStockTypeUSName(exchangeType: String?): String {
            // Codes "v,t", "A", "v" and "t" all map to "A". Null or any other code gives an empty
            // string, which leaves the type parameter empty in the help URLs.
            return when(exchangeType){
                "K" -> "K"
                "P" -> "P"
                "v,t",
                "A",
                "v",
                "t" -> "A"
                else -> ""
            }
        }

        /**
         * 获取交易类型对应的币种
         */
        @JvmStatic
        fun getStockTypeTargetCurrency(exchangeType: String?): String {
            // Uses the same grouping as getStockTypeUSName: "K" gives "HKD", "P" gives "USD", the
            // "A" group gives "CNY", and anything else an empty string.
            return when(exchangeType){
                "K" -> "HKD"
                "P" -> "USD"
                "v,t",
                    "A",
                    "v",
                    "t" -> "CNY"
                else -> ""
            }
        }
    }
}
