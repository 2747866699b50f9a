/*
 * Runs a pre-entrust price check in the background and reports only network failures to the UI.
 * checkEntrustPrice launches performCheckNew on Dispatchers.Default, which sends the order fields
 * to checkPreEntrust and converts the response. A NetworkFailedException goes into
 * priceCheckTipLD, and clearPriceCheckTip resets it to null.
 */
package com.dordevo.trade.placeorder.entrust

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.exception.NetworkFailedException
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransDialogVM(application: Application) : BaseVM(application) {
    val priceCheckTipLD = MutableLiveData<NetworkFailedException?>()

    private suspend fun performCheckNew(placeOrderVerifyBean: PlaceOrderVerifyBean, ) {
        // Market orders send the last price as the entrust price; other orders send the original
        // entrust price, or an empty string when it is null.
        val marketEntrust = placeOrderVerifyBean.entrustTypeEnum.isMarketEntrustType()
        try {
            val res = TradeApiFactory.financeApi().checkPreEntrust(
                placeOrderVerifyBean.stockBean?.windCode ?: "",
                placeOrderVerifyBean.exchangeType,
                if (marketEntrust) placeOrderVerifyBean.lastPrice.toString() else placeOrderVerifyBean.originalEntrustPrice
                    ?: "",
                placeOrderVerifyBean.entrustQuantity,
                placeOrderVerifyBean.finalClickBS,
                placeOrderVerifyBean.entrustTypeEnum.typeInt,
                placeOrderVerifyBean.lastPrice.toString(),
                placeOrderVerifyBean.orderType,
                placeOrderVerifyBean.strategyId,
                placeOrderVerifyBean.orderLegs,
                )
            // Any throwable from the call or from convert() that is not a NetworkFailedException
            // is dropped without a signal to the UI.
            res.convert()
        } catch (e: Throwable) {
            // 仅网络失败时提示
            if (e is NetworkFailedException) {
                priceCheckTipLD.setValueAnyway(e)
            }
        }
    }

    fun checkEntrustPrice(
        placeOrderVerifyBean: PlaceOrderVerifyBean,
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            performCheckNew(placeOrderVerifyBean)
        }
    }

    fun clearPriceCheckTip(){
        priceCheckTipLD.setValueNotSame(null)
    }

}
