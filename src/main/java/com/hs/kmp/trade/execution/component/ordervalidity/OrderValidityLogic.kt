/*
 * Watches the selected stock and resets the order validity to match it. A crypto stock shows the
 * validity choice preset to CANCEL_BEFORE, while any other stock, or none, hides it and sets the
 * value to null. Validity and stock state are delegated, so these writes land in
 * placeOrderLogic.deadlineOwner.
 */
package com.hs.kmp.trade.execution.component.ordervalidity

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.PlaceOrderLogic
import com.hs.kmp.trade.execution.component.bringinparam.BringInParamLogic
import com.hs.kmp.trade.execution.component.stockinfo.IStockInfoOwner

import kotlinx.coroutines.CoroutineScope

/**
 * 描述：订单有效期的处理逻辑类
 */
class OrderValidityLogic(viewModelScope: CoroutineScope?, placeOrderLogic: PlaceOrderLogic) :
    BringInParamLogic(viewModelScope, placeOrderLogic.bringInParamOwner),
    IOrderValidityOwner by placeOrderLogic.deadlineOwner,
    IStockInfoOwner by placeOrderLogic.stockOwner {


    init {
        // Collection starts at construction, so the validity follows every stock emission from
        // then on.
        addObserver()
    }

    fun addObserver() {
        launchWithDefaults {
            stockFlow.collect {
                onStockChanged(it)
            }
        }
    }

    private suspend fun onStockChanged(bean: StockBaseBean?) {
        if (MarketTypeChecker.isCrypto(bean?.dataType)) {
            // The show flag is set before the value, so a reader of both may briefly see the
            // choice shown with its old value.
            setValueOrderValidityShowState(true)
            setValueOrderValidity(OrderValidityType.CANCEL_BEFORE)
        } else {
            setValueOrderValidityShowState(false)
            setValueOrderValidity(null)
        }
    }

    /** A new order may pick another validity only when there is more than one to pick from. */
    fun canChangeType(): Boolean = isNewOrder() && OrderValidityType.entries.size > 1
}
