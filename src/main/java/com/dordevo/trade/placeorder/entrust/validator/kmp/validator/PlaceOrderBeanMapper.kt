/*
 * Copies place-order form state into the verification models: fillBasePlaceOrder writes the basic
 * order fields and the original day order onto a target the caller supplies, and convertMaxAmount
 * builds a new max-amount bean from buying-power data. Both are extension functions on
 * IUIValidator that never read their receiver, so they can only be called where an IUIValidator is
 * in scope.
 */
package com.dordevo.trade.placeorder.entrust.validator.kmp.validator

import com.hs.kmp.biz.util.toExchangeType
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.model.EntrustOrderBean
import com.hs.kmp.trade.execution.order_verification.base.model.MaxAmountBean
import com.hs.kmp.trade.execution.order_verification.base.model.ProductPositionBean
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.ordertype.new_.OrderTypeVM
import com.dordevo.trade.placeorder.component.submitbutton.buysell.BuySellVM
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean

object PlaceOrderBeanMapper {

    /**
     * 将 [PlaceOrderVerifyBean] 中的基础下单字段填充到目标对象。
     */
    @JvmStatic
    fun IUIValidator.fillBasePlaceOrder(
        bean: PlaceOrderVerifyBean,
        target: BasePlaceOrderBean,
    ) {
        // The order counts as a modification exactly when the bean holds a day entrust.
        target.isModifyOrder = bean.hasDayEntrust()
        target.stockCode = bean.stockBean?.windCode
        target.stockName = bean.stockBean?.stockName
        target.dataType = bean.stockBean?.dataType?.toString()
        target.exchangeType = bean.exchangeType.toExchangeType()
        target.entrustType = OrderTypeVM.toOrderType(bean.entrustTypeEnum)
        // Takes the original entrust price as the bean keeps it.
        target.entrustPrice = bean.originalEntrustPrice
        target.entrustQuantity = bean.entrustQuantity
        target.tradeDirection = BuySellVM.toTradeDirection(bean.finalClickBS)
        target.lastPrice = bean.stockInfo?.lastPrice
        target.stockLotSize = bean.stockInfo?.lotSize
        // 修改单原始委托
        target.oriEntrustOrder = EntrustOrderBean().also { order ->
            order.entrustPrice = bean.dayEntrustBean?.entrustPrice
            // oriEntrustOrder is always a new object; with no day entrust it is still set, with a
            // null price and a null quantity.
            order.entrustQuantity = bean.dayEntrustBean?.entrustAmount
        }
    }

    /**
     * 将 [MaxAvailableAssetBean] 转换为 [MaxAmountBean]，src 为 null 时返回 null。
     */
    @JvmStatic
    fun IUIValidator.convertMaxAmount(src: MaxAvailableAssetBean?): MaxAmountBean? =
        src?.let { assetBean ->
            MaxAmountBean().also { max ->
                max.longOpenAvailable = assetBean.longOpenAvailable
                max.longCloseAvailable = assetBean.longCloseAvailable
                max.positionStatus = assetBean.positionStatus
                max.shortCloseAvailable = assetBean.shortCloseAvailable
                max.shortOpenAvailable = assetBean.shortOpenAvailable
                // Positions map one to one, so a null list stays null and an empty list gives an
                // empty list.
                max.optionProductPosition = assetBean.optionProductPosition?.map { position ->
                    ProductPositionBean().also {
                        it.productType = position.productType
                        it.positionCount = position.positionCount
                    }
                }
            }
        }
}
