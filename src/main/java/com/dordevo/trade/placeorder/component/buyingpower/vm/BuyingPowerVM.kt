/*
 * Fetches the maximum available assets (buying power) for a new order or for modifying an existing
 * order, and publishes the result to observers. The two instance query methods record the latest
 * price and stock code, send a finance-API request, and write the bean to
 * maxAvailableAssetLiveData on success or null on failure. Both outcomes are logged through
 * TradeUploadLogan. The companion functions send the same requests without touching this
 * ViewModel's state, and hand results to caller callbacks through the two ResultObserver
 * subclasses.
 */
package com.dordevo.trade.placeorder.component.buyingpower.vm

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import api2.TradeApiFactory
import callback.ResultObserver
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.condorder.createcond.common.base.AmountVerifyInterface
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.eventstatitics.TradeUploadLogan
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.SensorsTracker
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable

/**
 * 最大可用资产
 */
class BuyingPowerVM(application: Application) : InitLoadVM(application) {

    /**
     * entrustPrice and stockCode hold the values from the most recent query call. They are
     * assigned before the exchange-type check, so they change even when that check stops the
     * request from being sent.
     */
    var entrustPrice: String? = null
        private set
    var stockCode: String? = null
        private set
    /**
     * Observers get the asset bean after a successful query and null after a failed one or after
     * clearBuyingPower.
     */
    val maxAvailableAssetLiveData = MediatorLiveData<MaxAvailableAssetBean>()

    /**
     * 查询下单最大可用资产
     */
    fun queryBuyingPowerForPlaceOrder(
        entrustPrice: String?, orderType: Int, exchangeType: String, stockCode: String?, dataType: String?,
        legType: Int? = 1, entrustQuantity: String? = null, entrustBs: Int? = null, sessionType: String? = null
    ) {
        // The method returns only when both values are blank. For example, stockCode null with
        // entrustPrice "10.5" continues and sends an empty string as the stock code.
        if (stockCode.isNullOrBlank() && entrustPrice.isNullOrBlank()) {
            return
        }
        this.entrustPrice = entrustPrice
        this.stockCode = stockCode
        if (exchangeType.isBlank()) {
            return
        }
        // onCleared runs before every place-order request, but queryBuyingPowerForModify does not
        // call it.
        onCleared()
        // The first lambda passes the subscription to addToComposite, the second handles the
        // returned bean, and the third receives the failure code and message.
        request(
            TradeApiFactory.financeApi().queryBuyingPowerForPlaceOrder(
                exchangeType, stockCode ?: "", entrustPrice ?: "", orderType, legType ?: 1, entrustQuantity,
                entrustBs, sessionType
            ), { addToComposite(it) }, {
                maxAvailableAssetLiveData.value = it
                // dataType goes through toString, so a null dataType is logged as the text "null"
                // and passed to marketName in that form.
                TradeUploadLogan.logMaxAvailableAssetNetRequest(
                    isModifyOrder = false,
                    stock_ID = stockCode,
                    datatype = dataType.toString(),
                    market_type = TradeStatisticsFieldConvertor.marketName(dataType.toString()),
                    netStatus = "成功",
                    failMessage = null
                )
            }, { code, msg ->
                maxAvailableAssetLiveData.value = null
                SensorsTracker.trackEventWithProps("fail_queryMaxAvailableAsset", "请求下单购买力接口失败", mapOf("code" to code, "msg" to msg))
                TradeUploadLogan.logMaxAvailableAssetNetRequest(
                    isModifyOrder = false,
                    stock_ID = stockCode,
                    datatype = dataType.toString(),
                    market_type = TradeStatisticsFieldConvertor.marketName(dataType.toString()),
                    netStatus = "失败",
                    failMessage = "code: $code, msg: $msg"
                )
            })
    }

    /**
     * 查询修改委托最大可用资产
     */
    fun queryBuyingPowerForModify(
        mDayEntrustBean: EntrustOrderNewBean?, entrustPrice: String?, legType: Int? = 1,
        entrustQuantity: String? = null,
    ) {
        // A null bean returns before anything is stored, so entrustPrice and stockCode keep their
        // previous values.
        if (mDayEntrustBean == null) {
            return
        }
        this.entrustPrice = entrustPrice
        this.stockCode = mDayEntrustBean.stockCode
        if (mDayEntrustBean.exchangeType.isNullOrBlank()) {
            return
        }
        request(
            TradeApiFactory.financeApi().queryBuyingPowerForModifyOrder(
                mDayEntrustBean.exchangeType, mDayEntrustBean.stockCode, entrustPrice, mDayEntrustBean.entrustId,
                legType ?: 1, entrustQuantity, mDayEntrustBean.entrustTypeNum.toInt()
            ), { addToComposite(it) }, {
                // The positionStatus from the response is overwritten with the classification of
                // the original order's entrustBs before observers see the bean.
                it.positionStatus = AmountVerifyInterface.classifyEntrustBs(mDayEntrustBean.entrustBs.toInt()).toString()
                maxAvailableAssetLiveData.value = it
                TradeUploadLogan.logMaxAvailableAssetNetRequest(
                    isModifyOrder = true,
                    stock_ID = mDayEntrustBean.stockCode,
                    datatype = mDayEntrustBean.dataType.toInt().toString(),
                    market_type = TradeStatisticsFieldConvertor.marketName(mDayEntrustBean.dataType.toInt().toString()),
                    netStatus = "成功",
                    failMessage = null
                )
            }, { code, msg ->
                maxAvailableAssetLiveData.value = null
                TradeUploadLogan.logMaxAvailableAssetNetRequest(
                    isModifyOrder = true,
                    stock_ID = mDayEntrustBean.stockCode,
                    datatype = mDayEntrustBean.dataType.toInt().toString(),
                    market_type = TradeStatisticsFieldConvertor.marketName(mDayEntrustBean.dataType.toInt().toString()),
                    netStatus = "失败",
                    failMessage = "code: $code, msg: $msg"
                )
            })
    }

    /**
     * Nothing is loaded on init; data arrives only through the query methods.
     */
    override fun loadData() {}

    /**
     * onCleared runs first, and then setValueAnyway pushes null, so observers are told the buying
     * power is gone.
     */
    fun clearBuyingPower() {
        onCleared()
        maxAvailableAssetLiveData.setValueAnyway(null)
    }

    /**
     * These helpers keep no state. Their results reach only the given callbacks, and
     * maxAvailableAssetLiveData, entrustPrice and stockCode are left unchanged.
     */
    companion object {

        /**
         * 不经VM单独查询修改委托最大可用资产
         * @param failCallback 失败时的回调
         */
        fun queryModifyOrderBPForQuick(
            mDayEntrustBean: EntrustOrderNewBean?, entrustPrice: String?,
            callback: (MaxAvailableAssetBean) -> Unit, failCallback: ((Pair<String, String>) -> Unit)?
        ) {
            if (mDayEntrustBean == null) {
                return
            }
            if (mDayEntrustBean.exchangeType.isNullOrBlank()) {
                return
            }
            // The bean's orderType is sent as legType and its entrustTypeNum as orderType, with no
            // quantity. The subscription is not stored here, so it cannot be cancelled from this
            // class.
            TradeApiFactory.financeApi().queryBuyingPowerForModifyOrder(
                exchangeType = mDayEntrustBean.exchangeType, stockCode = mDayEntrustBean.stockCode, entrustPrice = entrustPrice,
                entrustId = mDayEntrustBean.entrustId, legType = mDayEntrustBean.orderType.toInt(), entrustQuantity = null,
                orderType = mDayEntrustBean.entrustTypeNum.toInt()
            ).request(QuickQueryCallback(callback, failCallback))
        }

        /**
         * 不经VM单独查询下单最大可用资产
         * @param failCallback 失败时的回调
         */
        fun queryPlaceOrderBPForFlash(
            exchangeType: String, stockCode: String, priceParam: String, entrustType: String, orderType: Int? = 1,
            entrustAmount: String? = null, entrustBs: Int? = null,
            onSubscribe: ((Disposable) -> Unit), callback: (MaxAvailableAssetBean) -> Unit,
            failCallback: ((Pair<String, String>) -> Unit)? = null
        ) {
            if (exchangeType.isBlank()) {
                return
            }
            // entrustType is converted to Int and sent as orderType, the orderType argument is
            // sent as legType, and sessionType is always null.
            TradeApiFactory.financeApi().queryBuyingPowerForPlaceOrder(
                exchangeType = exchangeType, stockCode = stockCode, entrustPrice = priceParam, orderType = entrustType.toInt(),
                legType = orderType, entrustQuantity = entrustAmount, entrustBs = entrustBs, sessionType = null
            ).request(FlashQueryCallback(callback, onSubscribe, failCallback))
        }

        /**
         * Forwards a success to callback and, after the base onFailed, forwards the code and
         * message as a Pair to the optional failCallback.
         */
        class QuickQueryCallback(
            private val callback: (MaxAvailableAssetBean) -> Unit,
            private val failCallback: ((Pair<String, String>) -> Unit)?
        ) : ResultObserver<MaxAvailableAssetBean>() {
            override fun onResult(data: MaxAvailableAssetBean) {
                callback(data)
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                failCallback?.invoke(code to msg)
            }
        }

        /**
         * Like QuickQueryCallback, it also reports failures to SensorsTracker. It hands the
         * subscription to the caller, which is the only way to dispose of this request.
         */
        class FlashQueryCallback(
            private val callback: (MaxAvailableAssetBean) -> Unit,
            private val onSubscribeCallback: (Disposable) -> Unit,
            private val failCallback: ((Pair<String, String>) -> Unit)?
        ) : ResultObserver<MaxAvailableAssetBean>() {
            override fun onResult(data: MaxAvailableAssetBean) {
                callback(data)
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                failCallback?.invoke(code to msg)
                SensorsTracker.trackEventWithProps("fail_queryMaxAvailableAsset", "请求下单购买力接口失败", mapOf("code" to code, "msg" to msg))
            }

            /**
             * The base class receives the Disposable before the caller does.
             */
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                onSubscribeCallback(d)
            }
        }
    }
}
