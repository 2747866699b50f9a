package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import trade.binding.TransBuyBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.stocksearch.vm.RelativeNormalStockVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.draledor.fragment.LazyFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.FutureDataTypeUtil
import app.network2.NoticeCondition

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition, IBracketCondRemind {
    internal lateinit var placeOrderVM: PlaceOrderVM
    internal lateinit var transStockVM: TransStockVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var relativeNormalStockVM: RelativeNormalStockVM
    private lateinit var tradeMainVM: TradeMainVM
    private lateinit var couponVM: CouponVM

    internal lateinit var mBinding: TransBuyBinding

    private var awaitingFirstQuote = false

    private var priceEditText: StockPriceEditText? = null
    private var lastReset = false

    override fun updateQuote(
        stockBean: StockBean?,
        quoteBean: TradeQuoteBean,
        isChangeBuy: Boolean,
    ) {
        // Market orders refresh the coupon list on every quote, even when the first-quote step
        // returns early.
        if (mPresenter.entrustType.isMarketEntrustType()) {
            couponVM.updateCouponListByParam(CouponEntranceView.covert(presenter.buildOrderInfo()), true) {
                fillInputInfo(this, it)
            }
        }
        if (awaitingFirstQuote) {
            // A null stockBean returns before the flags are cleared, so the next quote is still
            // treated as the first one.
            if (stockBean == null) return
            // Futures and crypto skip the default count and spread setup and only get the first
            // quote on the price view.
            if (!FutureDataTypeUtil.isFutureDataType(stockBean.dataType) &&
                !MarketTypeChecker.isCrypto(placeOrderVM.logic.dataType)
            ) {
                // The default count is filled only when there is no existing entrust order and the
                // previous quote did not follow a reset.
                applyDefaultCount(setDefaultCount = !tradeMainVM.hasEntrustOrder() && !lastReset)
                applySpreadCode(quoteBean.spreadCode, null, quoteBean.tickSize)
            }

            mBinding.bizContentBinding.entrustPriceView.setFirstQuote(quoteBean)
        } else {
            mBinding.bizContentBinding.entrustPriceView.updatePriceByQuoteIfNeed(quoteBean)
        }

        // Both flags clear after any quote that gets this far, so later quotes only adjust the
        // price when needed.
        awaitingFirstQuote = false
        lastReset = false

        if (MarketTypeChecker.isUsOption(placeOrderVM.logic.dataType)) {
            mBinding.bizContentBinding.feeView.updateQuoteMktTmType(quoteBean.mktTmType)
        }
    }

    override fun isPriceValid(): Boolean {
        // This is true only while a stock search is in progress.
        if (transStockVM.searching) {
            return true
        }

        return false
    }

    internal class SuccessEvent constructor(
        val isSuccess: Boolean
    ) : Events()

    class Marker

    companion object {
        fun newInstance(bundle: Bundle?): PlaceOrderFragment {
            return PlaceOrderFragment().apply {
                arguments = bundle
            }
        }

        fun newInstanceForModify(bundle: Bundle?): PlaceOrderFragment {
            return PlaceOrderFragment().apply {
                arguments = bundle
            }
        }
    }
}
