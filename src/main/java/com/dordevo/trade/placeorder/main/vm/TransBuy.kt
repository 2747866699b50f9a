/*
 * Declares the contract between the buy-order screen and its presenter, with no behavior of its
 * own. The presenter takes in user input such as price, count, stock, order type and combo
 * direction, along with market data such as quotes, order and combo limits, and market price. It
 * pushes results back through View calls for buying power, price range, bubble tips and
 * amend-order info. It also receives the price and quantity view models through setters, and
 * exposes checks such as canSubmit and isTradeAllowed.
 */
package com.dordevo.trade.placeorder.main.vm

import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.entrustprice.TransPriceForBuyView
import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM
import com.dordevo.trade.placeorder.component.entrustquantity.new_.EntrustQuantityVM
import com.draledor.base.view.IView
import com.draledor.stock.db.StockBean
import base.presenter.Presenter as IPresenter
import stock2.Market2

interface TransBuy {
    /**
     * Screen side of the contract: it renders what the presenter computes, and reports its own
     * price validity through isPriceValid.
     */
    interface View : IView {
        fun setBuyingPowerVisible(visibility: Boolean)

        /**
         * @param amount           可用买入
         */
        fun showBuyingPower(amount: MaxAvailableAssetBean?)

        /**
         * @param amount    可用买入
         * @param nullPrice 价格是否为空
         * @param nullStock 股票是否为空
         */
        fun showBuyingPowerState(
            amount: MaxAvailableAssetBean?,
            nullPrice: Boolean,
            nullStock: Boolean
        )

        fun clearInputs()

        fun getPriceEditLayout(): TransPriceForBuyView

        fun showPriceRange(lowerPrice: String?, upperPrice: String?)

        /**
         * Order type arrives here as a raw Int, while the presenter side works with
         * TradeOrderType.
         */
        fun queryBuyingPowerForPlaceOrder(
            entrustPrice: String?,
            orderType: Int,
            exchangeType: String,
            stockCode: String?
        )

        fun selectStockType(stockType: Market2)

        fun isPriceValid(): Boolean

        fun showEntrustQtyBubble(
            defaultValue: Boolean,
            entrustAmountText: String?,
            tipType: EntrustPriceVM.TipType
        )

        fun showEntrustPriceBubble(tips: String?, tipType: EntrustPriceVM.TipType)

        /**
         * @param mDayEntrustBean 委托单
         * @param entrustPrice 委托价格
         */
        fun showChangeBuyInfo(mDayEntrustBean: EntrustOrderNewBean?, entrustPrice: String?)

        fun setChangeBuyView(
            stockType: Market2,
            bean: EntrustOrderNewBean?,
            isChangeBuy: Boolean
        )

        /**
         * Unlike Presenter.updateQuote, the quote here is non-null and comes with the stock and
         * the amend flag.
         */
        fun updateQuote(stockBean: StockBean?, quoteBean: TradeQuoteBean, isChangeBuy: Boolean)

        /**
         * 重置委托输入
         */
        fun resetEntrustInput()
    }

    /**
     * Input side of the contract, bound to a View through the base presenter type.
     */
    interface Presenter : IPresenter<View> {
        /**
         * 订单限额
         *
         * @param bean 订单限额
         */
        fun setOrdersLimit(bean: OrdersLimitBean?)

        fun refreshQuantityLimit(immediately: Boolean)

        fun refreshOrderInfo(isUserTriggered: Boolean)

        fun clearInput()

        fun updateBuyingPower(
            amountPartial: MaxAvailableAssetBean?,
            entrustPrice: String?,
            stockCode: String?
        )

        fun getEntrustType(): TradeOrderType

        fun getStockType(): Market2

        fun setEntrustCategory(type: Int)

        fun updateQuote(bean: TradeQuoteBean?)

        /** 组合单限额 */
        fun setComboLimits(
            limits: ComboOrderLimits?
        )

        fun updateMarketPrice(price: Double)

        fun onDestroy()
        /**
         * The price and quantity view models are handed in through these setters rather than
         * through the constructor.
         */
        fun setEntrustPriceViewModel(entrustPriceVM: EntrustPriceVM)
        fun setEntrustQuantityViewModel(entrustQuantityVM: EntrustQuantityVM)
        fun setOrderType(entrustType: TradeOrderType)
        fun setStockType(stockType: Market2): Boolean
        fun canSubmit(): Boolean
        fun updateChangeBuyStatus(
            bean: EntrustOrderNewBean?,
            type: Market2
        )

        fun updateCount(count: String)
        fun updatePrice(price: String)
        fun setStock(bean: StockBean?)

        /**
         * 判断当前行情状态是否允许交易
         * @return true=允许交易，false=不允许提交
         */
        fun isTradeAllowed(): Boolean

        /** 组合单方向 */
        fun setComboDirection(direction: ComboDirection?)
    }
}
