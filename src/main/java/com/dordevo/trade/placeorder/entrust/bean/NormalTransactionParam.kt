/*
 * Holds the fields of one stock order and sends it to the server through SubmitOrderPresenter,
 * either as a new order or as a change to an existing one. exe() makes that choice from entrustId,
 * and each path launches a UI coroutine that waits for a Result. On success the callback gets
 * onData then onState; on failure it gets onError then onState. entrustBs is copied before launch,
 * while the other fields are read when the coroutine body runs.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.github.kittinunf.result.Result
import com.hs.kmp.trade.execution.submitorder.SubmitOrderPresenter
import com.hs.kmp.trade.execution.submitorder.SubmitOrderResult
import com.dordevo.trade.order.orderlist.bean.EntrustBean
import com.dordevo.trade.order.orderlist.bean.EntrustLegParams
import com.dordevo.trade.placeorder.entrust.PlaceOrderRemindHelper
import com.draledor.stock.coroutine.ScopeConfig

/**
 * 类说明：普通交易参数
 */
class NormalTransactionParam( stockCode: String
                              ,exchangeType: String
                              ,entrustBs: Int
                              ,entrustAmount: String
                              ,var entrustPrice: String
                              ,var entrustType: Int
                              ,var enableCashBuyAmount: String  //可用资金
                              ,var cashAvailableToOpen: String  //开多可开：最大可开
                              ,var sessionType: String
                              ,var orderValidity: String?
                              ,var source: Int?
                              ,var dataType: String?
                              ,val orderType:Int? = 1
                              ,val strategyId:String? = null
                              ,val orderLegs:List<EntrustLegParams>? = null
                              ,var forced:Boolean = false
                              //下单提示位掩码
                              ,var tradePromptMask:Int = PlaceOrderRemindHelper.buildRemindFlags(false),
                              override var tradeExecutive: BeanCallback<EntrustBean>,
                              //合规信息
                              val mainlandRestrictionParamsForOrder: Map<String, String> = emptyMap()
) : BaseTradeParam(stockCode, exchangeType, entrustBs, entrustAmount),Executive<EntrustBean>{
    /**
     * One presenter per param object, shared by the modify path and the submit path.
     */
    private val submitOrderPresenter       = SubmitOrderPresenter()

    //修改委托
    private fun exeChangeTrade() {
        // Local copy taken before launch; the null checks below skip the callbacks when it is
        // null.
        val entrustBs = entrustBs
        ScopeConfig.launchOnUI {
            // A modify sends only the price, amount, side, buying-power and session fields plus
            // entrustId; validity, order type, legs and compliance data are not passed.
            val changeTradeResult = submitOrderPresenter.modifyOrder(
                entrustId =entrustId,stockCode = stockCode,
                entrustPrice=entrustPrice,entrustAmount=entrustAmount,
                entrustBs=entrustBs,exchangeType=exchangeType,
                cashAvailableToOpen=cashAvailableToOpen,
                enableBalance=enableCashBuyAmount,sessionType=sessionType
            )
            when(changeTradeResult){
                is Result.Success -> {
                    val modifyOrderResult = changeTradeResult.value
                    if (entrustBs != null) {
                        // A modify reports null as its data, so listeners must not expect an
                        // EntrustBean on this path.
                        tradeExecutive.onData(entrustBs, null);
                        tradeExecutive.onState(entrustBs);
                    }
                }
                is Result.Failure -> {
                    val error = changeTradeResult.error
                    // Passes this param object along with the server's code and message, then
                    // still calls onState so listeners leave their pending state on failure too.
                    tradeExecutive.onError(this@NormalTransactionParam, error.code, error.msg);
                    if (entrustBs != null) {
                        tradeExecutive.onState(entrustBs);
                    }
                }
            }
        }
    }

    //提交委托
    private fun exeTrade() {
        val entrustBs = entrustBs
        // Local reference to the compliance map used for the keyed lookups below.
        val mainlandRestrictionParamsForOrder = this.mainlandRestrictionParamsForOrder
        ScopeConfig.launchOnUI {
            // Arguments are positional, so their order must match submitOrder's parameter list.
            // Legs become a JSON string only when non-null, and a missing compliance key (e.g.
            // "vpn") yields null for that argument.
            val tradeResult = submitOrderPresenter.submitOrder(
                stockCode,
                entrustPrice,
                entrustAmount,
                entrustBs,
                entrustType,
                exchangeType,
                cashAvailableToOpen,
                enableCashBuyAmount,
                sessionType,
                orderValidity,
                source,
                dataType,
                forced,
                tradePromptMask,
                orderType,
                strategyId,
                orderLegs?.let { FastJsonInstrumentation.toJSONString(it) },
                mainlandRestrictionParamsForOrder["longitude"],
                mainlandRestrictionParamsForOrder["latitude"],
                mainlandRestrictionParamsForOrder["mcc"],
                mainlandRestrictionParamsForOrder["mnc"],
                mainlandRestrictionParamsForOrder["vpn"],
            )
            when(tradeResult){
                is Result.Success -> {
                    val tradeValue = tradeResult.value
                    if (entrustBs != null) {
                        // The server result is reduced to an EntrustBean before it reaches the
                        // callback.
                        tradeExecutive.onData(entrustBs, tradeValue.toEntrustBean());
                        tradeExecutive.onState(entrustBs);
                    }
                }
                is Result.Failure -> {
                    val error = tradeResult.error
                    tradeExecutive.onError(this@NormalTransactionParam, error.code, error.msg);
                    if (entrustBs != null) {
                        tradeExecutive.onState(entrustBs);
                    }
                }
            }
        }
    }




    /**
     * The returned bean has only entrustId set; every other field stays at EntrustBean's defaults.
     */
    private fun SubmitOrderResult.toEntrustBean(): EntrustBean {
        val entrustBean = EntrustBean()
        entrustBean.entrustId = entrustId
        return entrustBean
    }



    override fun exe() {
        // A null or empty entrustId means a new order; e.g. entrustId "" calls exeTrade, while a
        // non-empty id calls exeChangeTrade.
        if (!this.entrustId.isNullOrEmpty()){
            exeChangeTrade()
        }else{
            exeTrade()
        }
    }

    /**
     * Maps a source code to its display label: null gives "普通下单", 1 to 3 give the 闪电 labels, e.g.
     * 2 gives "闪电搜索", and any other value gives an empty string.
     */
    fun getSourceFromString(source: Int?): String {
        return when (source) {
            null -> "普通下单"
            1 -> "闪电自选"
            2 -> "闪电搜索"
            3 -> "闪电个股详情页"
            else -> ""
        }
    }



}
