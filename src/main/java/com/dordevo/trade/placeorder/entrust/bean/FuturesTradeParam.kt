/*
 * Carries a futures order and sends it through the futures API. exe places a new order when
 * entrustId is null or empty, and otherwise updates the existing order. Both paths stop silently,
 * sending nothing and firing no callback, if a required base field is null. Each request delivers
 * its results on the Android main thread to tradeExecutive through onData, onError or onState,
 * keyed by entrustBs. Failures that carry a logout code never reach onError.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.dordevo.trade.futures.bean.NewEntrustBean
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.stock.ext.request

import io.reactivex.android.schedulers.AndroidSchedulers

import api2.TradeApiFactory

class FuturesTradeParam(
    stockCode: String?="",
    var entrustPrice: String="",//委托价格
    entrustAmount: String="",//委托⾦额/数量
    entrustBs: Int=1,//委托⽅向
    var entrustType: String="",//委托类型
    var validTimeType: String="",//期货货单有效间
    var validTime: String="",//委托有效期
    var orderOptions: String="",
    var dataType: String? = null,
    var tradePromptMask: Int = 1,
    override var tradeExecutive: BeanCallback<NewEntrustBean>,
    val mainlandRestrictionParamsForOrder: Map<String, String> = emptyMap()
) : BaseTradeParam(stockCode, "", entrustBs, entrustAmount), Executive<NewEntrustBean> {

    private fun exeChangeTrade() {
         val dataType = dataType
        // With no entrustId there is no order to update, so nothing is sent.
        val entrustId = entrustId ?: return
        val entrustBs = entrustBs
        // uEntrustBs is the non-null copy that the callbacks below capture.
        val uEntrustBs = entrustBs ?: return
        val stockCode = stockCode ?: return
        val entrustAmount = entrustAmount ?: return
        TradeApiFactory.futuresApi().futuresOrderUpdate(
            entrustId,
            stockCode,
            entrustPrice ,
            entrustAmount ,
            entrustType ,
            validTimeType ,
            validTime,
            dataType).request( AndroidSchedulers.mainThread(),
            onFailedCallback = { num, msg ->
                if (!TransLoginManager.isLogoutCode(num)) {
                    // Failures with a logout code are not passed to onError.
                    tradeExecutive.onError(this, num, msg)
                }
            },
            onResult = {
                tradeExecutive.onData(uEntrustBs, it)
            },
            onFinishedCallback = {
                tradeExecutive.onState(uEntrustBs)
            })
    }

    private fun exeTrade() {
        val dataType = dataType
        val entrustBs = entrustBs ?: return
        val stockCode = stockCode ?: return
        val entrustAmount = entrustAmount ?: return
        // Unlike the update call, this one also sends orderOptions, tradePromptMask and the
        // location and network entries from mainlandRestrictionParamsForOrder. Any key missing
        // from the map is sent as null.
        TradeApiFactory.futuresApi().futuresOrderEntrust(
            stockCode,
            entrustPrice,
            entrustAmount,
            entrustBs.toString(),
            entrustType,
            validTimeType,
            validTime,
            orderOptions,
            dataType,
            tradePromptMask,
            mainlandRestrictionParamsForOrder["longitude"],
            mainlandRestrictionParamsForOrder["latitude"],
            mainlandRestrictionParamsForOrder["mcc"],
            mainlandRestrictionParamsForOrder["mnc"],
            mainlandRestrictionParamsForOrder["vpn"]
            ).request( AndroidSchedulers.mainThread(),
            onFailedCallback = { num, msg ->
                if (!TransLoginManager.isLogoutCode(num)) {
                    tradeExecutive.onError(this, num, msg)
                }
            },
            onResult = {
                tradeExecutive.onData(entrustBs, it)
            },
            onFinishedCallback = {
                tradeExecutive.onState(entrustBs)
            })
    }

    override fun exe() {
        // isNullOrEmpty treats null and "" alike, so an entrustId of "" calls exeTrade.
        if (entrustId.isNullOrEmpty()) {
            exeTrade()
        } else {
            exeChangeTrade()
        }
    }
}
