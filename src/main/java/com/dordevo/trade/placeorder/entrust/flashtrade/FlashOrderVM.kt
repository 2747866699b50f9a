/*
 * Holds the state of a quick order ticket for one security. setStockAndPrice must run first: it
 * stores the stock, price, lot size, exchange type, order type and per-type UiInfo that the later
 * calls read. requestMaxAvailable then fetches buying power on a background coroutine into
 * maxAvailableAssetBeanLiveData. refreshSettings and getMaxValue combine that result with bsInt (1
 * buy, 2 sell, 3 buy back, 4 short sell) to pick the matching available figure. Setting
 * countLiveData recomputes amountLiveData, short-rate and pre-market checks answer through
 * callbacks, and transaction logs the order before running the given parameter.
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.api2.ApiProvider
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.option.bean.OptionBean
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.bean.quote.StockInfoParentBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.two.toLong
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.dordevo.trade.placeorder.entrust.bean.NormalTransactionParam
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setValueAnyway
import stock.utils.StockCodeUtils as StockWindCodeUtils
import com.draledor.stock.tool.StockTypeUtil
import api2.TradeApiFactory
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger
import stock2.Market2

class FlashOrderVM {

    /**
     * 股票信息
     */
    var stockBean: StockBean? = null
        private set

    /**
     * 交易类型
     */
    var exchangeType: String = "K"

    /**
     * 每手多少股
     */
    var lotSize: Long = 0
        private set


    var price: String = ""

    /**
     * 数量
     */
    val countLiveData: MutableLiveData<Long> = MutableLiveData()

    /**
     * 基于数量和价格的约木数
     */
    val amountLiveData: MediatorLiveData<Double?> = MediatorLiveData<Double?>().apply {
        // Only count changes trigger a recalculation, so a new price, stock or lot size shows in
        // the amount only once the count is set again.
        addSource(countLiveData) { count ->
            setValueAnyway(calcAmount())
        }
    }

    /**
     * Returns null when no stock is set or the count is null; otherwise count times price,
     * multiplied again by lotSize for options. For example, count 3, price "1.50" and lotSize 100
     * give 450.0 for an option and 4.5 otherwise.
     */
    private fun calcAmount(): Double? {
        return if (null != stockBean) {
            //计算约木
            (countLiveData.value?.times(price.toDouble()))?.let {
                if (stockBean!!.isOption()) {
                    it * lotSize
                } else {
                    it
                }
            }
        } else null
    }

    /**
     * 委托类型
     */
    var entrustType: TradeOrderType? = null
        private set

    /**
     * 最大可用资产
     */
    val maxAvailableAssetBeanLiveData = MutableLiveData<MaxAvailableAssetBean?>()

    /**
     * 对外暴露uiInfo
     */
    val uiInfo2: UiInfo?
        get() {
            return uiInfo
        }

    /**
     * 需要在setStockAndPrice之后执行
     */
    private var uiInfo: UiInfo? = null

    /**
     * 根据view的选择也就是bsInt的选择
     */
    fun getMaxValue(bsInt: Int): String {
        // Needs both the UiInfo from setStockAndPrice and a max-available result; without either,
        // the caller gets an empty string.
        val info = uiInfo ?: return ""
        val maxAvailableAssetBean = maxAvailableAssetBeanLiveData.value ?: return ""
        // Each direction maps to one availability field; an unknown bsInt or a null field falls
        // through to an empty string via the trailing elvis.
        return when (bsInt) {
            1 -> {
                // 买入
                if (info.isCashBuyType) {
                    // Cash-type buys use the cash opening figure and other buys the long opening
                    // figure, the same choice refreshSettings makes for defaultSetting.
                    maxAvailableAssetBean.cashAvailableToOpen
                } else {
                    maxAvailableAssetBean.longOpenAvailable
                }
            }
            2 -> {
                // 卖出
                maxAvailableAssetBean.longCloseAvailable
            }
            3 -> {
                // 买返
                maxAvailableAssetBean.shortCloseAvailable
            }
            4 -> {
                // 卖空
                maxAvailableAssetBean.shortOpenAvailable
            }
            else -> {
                ""
            }
        } ?: ""
    }

    /**
     * 4种交易方向
     */
    var bsInt: Int = 1

    /**
     * Holds the option list for whichever direction bsInt selects, not only short sells;
     * refreshSettings rebuilds it, and it becomes null when no UiInfo is set or bsInt is outside 1
     * to 4.
     */
    var shortSellArray: Array<kotlin.Triple<Int, Int, Long>?>? = null
         private set

    /**
     * Default choice for the current direction, built from the same availability figure that
     * getMaxValue returns for that bsInt.
     */
    var defaultSetting: kotlin.Triple<Int, Int, Long>? = null
        private set


    /**
     * Both fields are snapshots computed here, so this must run after a max-available result
     * arrives and again whenever bsInt, price or lotSize changes.
     */
    fun refreshSettings() {
        /**
         * 如果没有最大可用，就没法刷新
         */
        val maxAvailableAssetBean = maxAvailableAssetBeanLiveData.value ?: return
        shortSellArray = when (bsInt) {
            // The buy list receives both the long and the cash opening figures, while every other
            // direction passes one figure.
            1 -> {
                // 买入
                //buyOderArray
                uiInfo2?.getBuyOderArray(
                    maxAvailableAssetBean.longOpenAvailable,
                    maxAvailableAssetBean.cashAvailableToOpen,
                    price,
                    lotSize.toString()
                )
            }
            2 -> {
                // 卖出
                //sellOrderArray
                uiInfo2?.getSellOrderArray(
                    maxAvailableAssetBean.longCloseAvailable,
                    price,
                    lotSize.toString()
                )
            }
            3 -> {
                // 买返
                //shortBuyArray
                uiInfo2?.getShortBuyArray(maxAvailableAssetBean.shortCloseAvailable, price, lotSize.toString())
            }
            4 -> {
                // 卖空
                //shortSellArray
                uiInfo2?.getShortSellArray(maxAvailableAssetBean.shortOpenAvailable, price, lotSize.toString())
            }
            else -> {
                null
            }
        }
        defaultSetting = when (bsInt) {
            1 -> {
                // 买入,根据买入的类型是否现金购买引入不同的可用参数
                uiInfo2?.defaultSetting(
                    bsInt,
                    if (uiInfo2?.isCashBuyType == true) maxAvailableAssetBean.cashAvailableToOpen else maxAvailableAssetBean.longOpenAvailable,
                    price,
                    lotSize.toString()
                )
            }
            2 -> {
                // 卖出
                //sellOrderArray
                uiInfo2?.defaultSetting(bsInt, maxAvailableAssetBean.longCloseAvailable, price, lotSize.toString())
            }
            3 -> {
                // 买返
                uiInfo2?.defaultSetting(bsInt, maxAvailableAssetBean.shortCloseAvailable, price, lotSize.toString())
            }
            4 -> {
                // 卖空
                uiInfo2?.defaultSetting(bsInt, maxAvailableAssetBean.shortOpenAvailable, price, lotSize.toString())
            }
            else -> {
                null
            }
        }
    }

    /**
     * Receives the Disposable from the buying-power request's onSubscribe; cancelSubscription
     * disposes and clears it.
     */
    private var subscription: Disposable? = null

    /**
     * 获取做空赚率
     */
    fun queryShortInfo(block: (String?) -> Unit) {
        // Only a short sell (bsInt 4) of a US stock that is not an option is queried; every other
        // case calls block with null at once.
        val v = stockBean?.takeIf { bsInt == 4 && it.isUSStock() && !it.isOption() }
            ?: return block(null)

        // The interest rate reaches block through ShortInfoCallback.
        ApiProvider.getKeyPointApi().queryShortInfo(v.windCode, exchangeType, v.dataType.toString())
            .request(
                ShortInfoCallback(
                    block
                )
            )

    }


    /**
     * 检测股票是不是盘前可交易
     */
    fun queryStockPreMkt(block: (Boolean?) -> Unit) {
        // Pre-market support is checked only for US stocks that are not options; all others get
        // null.
        val v = stockBean?.takeIf { it.isUSStock() && !it.isOption() }
            ?: return block(null)
        PreMktSupportVM.checkBeforeAndAfterSupport(v.windCode) {
            block(it)
        }
    }

    fun cancelSubscription() {
        // An absent or already disposed subscription is left alone, so a disposed one keeps its
        // reference.
        if (subscription != null && !subscription!!.isDisposed) {
            subscription?.dispose()
            subscription = null
        }
    }

    /**
     * 主动请求最大可买
     */
    fun requestMaxAvailable() {
        // Runs on Dispatchers.Default in the global scope, so it is not bound to a screen; stock
        // and order type are read when the coroutine starts, not when this is called.
        ScopeConfig.globalScope.launch(Dispatchers.Default) {
            // Before setStockAndPrice has supplied a stock and an order type, nothing is requested
            // and no callback fires.
            val stockBean = stockBean ?: return@launch
            val type = entrustType ?: return@launch

            // orderType is 2 when OptionStrategyUtil.isOptionDataTypeValue accepts the data type,
            // else 1.
            val legCount = if (OptionStrategyUtil.isOptionDataTypeValue(stockBean.dataType)) 2 else 1
            // On failure the message is toasted and the stored result is reset to null, except for
            // a logout code, where the last value stays.
            BuyingPowerVM.queryPlaceOrderBPForFlash(
                exchangeType = exchangeType,
                stockCode = stockBean.windCode,
                priceParam = price,
                entrustType = type.typeInt.toString(),
                orderType = legCount,
                entrustBs = bsInt,
                // 开始
                onSubscribe = {
                    subscription = it
                },
                // 有结果
                callback = {
                    maxAvailableAssetBeanLiveData.setValueAnyway(it)
                },
                // 错误
                failCallback = {
                    ToastUtil.showShortText(it.second)

                    if (!TransLoginManager.isLogoutCode(it.first ?: "")) {
                        // 不是 登出的错误,就刷新,否则请求就算了，不刷新了
                        maxAvailableAssetBeanLiveData.setValueAnyway(null)
                    }
                }
            )

        }
    }

    /**
     * 解析组合策略代码：策略id、正股详情和各腿期权代码
     */
    private suspend fun parseCombinedLegParam(stockBean: StockBean): Triple<String?, StockInfoBean?, Map<String, OptionBean>?> {
        // The strategy id, underlying code, underlying info and leg map all come from the same
        // windCode; any of the three returned values may be null.
        val strategyId = OptionStrategyUtil.getStrategyIdFromCode(stockBean.windCode)
        val stockCode = OptionStrategyUtil.getStockCode(stockBean.windCode)
        val stockInfo = OptionStrategyUtil.getStockInfo(stockBean.windCode)
        // 查不到正股信息时使用默认的dataType
        val dataType = stockInfo?.dataType ?: 20000
        // The underlying's detail is awaited here inside the suspend function, and only its data
        // field is returned.
        val parentBean: StockInfoParentBean? = TradeApiFactory.orderApi()
            .queryDetailBySecurityCode(stockCode, dataType, 0, 0, detailQueryFlag(dataType), "0")
            .convertOf()
        val optionCodes = OptionStrategyUtil.getOptionCodes(stockBean.windCode)
        return Triple(strategyId, parentBean?.data, optionCodes)
    }

    private fun detailQueryFlag(dataType: Int): String {
        // Yields "1" only for a stock type that is not an option data type; everything else yields
        // "0".
        return if (StockTypeUtil.isStockType(dataType) && !OptionStrategyUtil.isOptionDataType(dataType)) "1" else "0"
    }

    /**
     * 根据stockBean来计算一些数据，基于此来更新UI
     */
    fun setStockAndPrice(stockBean: StockBean, price: String, lotSize: String) {
        this.stockBean = stockBean
        //适配文档
        val dataTypeStrategy = DataTypeStrategy.getStrategyByType(stockBean.dataType)
        this.strategy = dataTypeStrategy
        // A null exchange type from the strategy is stored as an empty string.
        exchangeType = dataTypeStrategy.getExchangeType(stockBean.marketType) ?: ""

        //设置委托类型
        val entrustTypes = dataTypeStrategy.entrustTypes
        // Hong Kong strategies whose stock bean StockWindCodeUtils accepts get HK_LIMIT_PRE;
        // everything else takes the strategy's first order type, or null when the list itself is
        // null.
        entrustType = if (dataTypeStrategy.isHk() && StockWindCodeUtils.isValidStockBean(stockBean)) {
            TradeOrderType.HK_LIMIT_PRE
        } else {
            //选择第一个
            entrustTypes?.first()
        }
        uiInfo = QuickTradeHelper.getInstance().getUiInfo(stockBean.dataType)
        this.lotSize = lotSize.toLong()
        // Nothing is re-requested here; callers run requestMaxAvailable and refreshSettings after
        // changing stock or price.
        this.price = price
    }

    private var strategy: Market2? = null

    /**
     * 下单
     */
    fun transaction(normalTradParam: NormalTransactionParam) {
        // Logs code, price, direction and count; the order is then carried out by
        // normalTradParam.exe, which receives no arguments from this object.
        Logger.debug(
            "quick_order",
            "去下单" + stockBean?.windCode + ",价格" + price + ",方向:" + bsInt + ",数量:" + countLiveData.value.toString()
        )
        normalTradParam.exe()
    }


}
