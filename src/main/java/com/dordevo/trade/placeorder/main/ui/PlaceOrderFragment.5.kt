package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.ArrayMap
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import trade.binding.TransBuyBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.dordevo.trade.condorder.widget.TransPriceForConditionView
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.placeorder.component.buyingpower.TransAmountInfoLayout2
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.coupon.InputInfoBean
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.stocksearch.StockLimitation
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.entrust.bean.Executive
import com.dordevo.trade.placeorder.entrust.bean.NormalTransactionParam
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.CenteredImageSpan
import com.draledor.fragment.LazyFragment
import com.draledor.stock.db.StockBean
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import app.navigation.PositionListener
import app.network2.NoticeCondition

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View,
    NoticeCondition, IBracketCondRemind {

    companion object {
        fun newInstance(mBundle: Bundle?): PlaceOrderFragment {
            val landingFragment = PlaceOrderFragment()
            landingFragment.arguments = mBundle
            return landingFragment
        }

        /**
         * Identical to newInstance; a modify session differs only by what the bundle carries.
         */
        fun newInstanceForModify(mBundle: Bundle?): PlaceOrderFragment {
            val landingFragment = PlaceOrderFragment()
            landingFragment.arguments = mBundle
            return landingFragment
        }

        /**
         * Only a NormalTransactionParam can be forced; any other executive is ignored. The prompt
         * mask is cleared before exe() runs.
         */
        private fun forceExecuteOrder(executive: Executive?) {
            val param = executive as? NormalTransactionParam ?: return
            param.setForced(true)
            param.tradePromptMask = 0
            param.exe()
        }

        private fun fillCouponInputInfo(bean: StockBean?, fragment: PlaceOrderFragment, it: InputInfoBean) {
            it.stockBean = bean
            it.orderType = fragment.placeOrderVM.logic.orderType
            // only combo orders carry a direction
            if (MarketTypeChecker.isComboDataType(fragment.placeOrderVM.logic.dataType)) {
                it.entrustBs = fragment.placeOrderVM.logic.comboDirection?.entrustBs
            }
        }

        private fun updateOrdersLimit(fragment: PlaceOrderFragment, bean: OrdersLimitBean?) {
            fragment.presenter.updateOrdersLimit(bean)
        }
    }

    private lateinit var paramsChangedVM: ParamsChangedVM
    private var hasCouponResult = false
    lateinit var mBinding: TransBuyBinding
    private lateinit var stockPriceEditText: StockPriceEditText
    lateinit var placeOrderVM: PlaceOrderVM
    lateinit var transStockVM: TransStockVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var couponVM: CouponVM
    lateinit var binSelectorVM: BinSelectorVM
    private val atomicFlag = AtomicBoolean()

    private fun initBuyingPowerLayout() {
        mBinding.bizContentBinding.buyingPowerLayout2.setLifecycle(lifecycle)
        mBinding.bizContentBinding.buyingPowerLayout2.setOnClickForGrowingIO(object : PositionListener {
            override fun onPositionChanged(
                module: String,
                position: String,
            ) {
                EventStatisticsTrade.trackOrderClickDetailed(
                    presenter.getStockType().getExchangeType(null),
                    module,
                    position,
                    true,
                    false,
                    (transStockVM.stockLD.value as? StockBean)?.windCode,
                )
                // Quantity-type clicks are also reported as an order-quantity event; an empty
                // position is reported as a double dash.
                if (module == "数量类型") {
                    TransBuyStatistics.Order_Page_OrderQTY_Click(
                        activityType = "输入",
                        orderQty = StringUtils2.orDoubleDash(position),
                    )
                }
            }
        })
        mBinding.bizContentBinding.buyingPowerLayout2.setCallback(object : TransAmountInfoLayout2.Callback2 {

            override fun onUpdated() {}

            override fun ordinaryOrderFunctionClicks(
                bs: Int,
                divisor: Int,
                divisorStr: String,
                tagName: String,
            ) {
                // The selector update runs asynchronously, so the statistics below fire without
                // waiting for it.
                lifecycleScope.launch { binSelectorVM.ordinaryOrderFunctionClicks(bs, divisor) }
                EventStatisticsTrade.trackOrderClickDetailed(
                    presenter.getStockType().getExchangeType(null),
                    "数量类型",
                    tagName,
                    true,
                    false,
                    (transStockVM.stockLD.value as? StockBean)?.windCode,
                )
                TransBuyStatistics.Order_Page_OrderQTY_Click(
                    activityType = "输入",
                    orderQty = divisorStr,
                )
            }

            override fun onCountSelected(
                bs: Int,
                entrustQuantity: String,
                isClickDivisor: Boolean,
                statisticsName: String,
            ) {
                mBinding.bizContentBinding.binSelectorLayout.clickToBindCount(entrustQuantity)
            }

            override fun clearDivisorCheck(isBuy: Boolean) {
                lifecycleScope.launch { binSelectorVM.clearDivisorCheck(isBuy) }
            }
        })
    }

    private fun updateCouponEntrance() {
        mBinding.bizContentBinding.couponEntranceView.setEntranceType(
            activity,
            CouponEntranceView.getOrderEntranceType(placeOrderVM.logic.getIsBringInParam())
        )
    }

    private fun showRivalPrice(stockInfoBean: TradeQuoteBean?) {
        lifecycleScope.launch {
            // When not following the rival, the price row is hidden and both prices are cleared.
            if (!mBinding.bizContentBinding.priceForCondition.isFollowRival()) {
                // 关闭对手盘
                placeOrderVM.logic.pushValueHidePrice(true)
                placeOrderVM.logic.pushValueBuySellPrice(null, null)
            } else {
                placeOrderVM.logic.pushValueHidePrice(false)
                // With no quote yet, ask and bid are pushed as null.
                val ask = stockInfoBean?.askPrice
                val bid = stockInfoBean?.bidPrice
                placeOrderVM.logic.pushValueBuySellPrice(ask, bid)
            }
        }
    }

    private fun initPriceView() {
        mBinding.bizContentBinding.priceForCondition.setCallback(this.lifecycle, object : TransPriceForConditionView.PriceCallback {
            override fun onPriceChanged(price: Double, isFollowNone: Boolean) {
                presenter.updatePrice(mBinding.bizContentBinding.priceForCondition.getPriceText().toString())
                // Market orders have no entrust price, so no coupon query is made for them.
                if (!presenter.getEntrustType().isMarketEntrustType()) {
                    couponVM.queryCouponsForInput(
                        couponQueryBusinessType = CouponEntranceView.getOrderEntranceType(presenter.isTradeAllowed()),
                    ) {
                        it.entrustAmount = getEntrustPrice2()
                    }
                }
            }

            // Focusing the price field clears the presenter's input state.
            override fun onPriceFocused(price: Double) {
                presenter.clearInput()
            }

            override fun onPriceTextChanged(activity_type: String) {
                TransBuyStatistics.Order_Page_OrderPrice_Click(activity_type)
            }

            override fun onPriceTypeChanged(
                followType: Int,
                isFollowNone: Boolean,
            ) {
                // The category must be set before refreshOrderInfo, and showRivalPrice reads the
                // latest quote after both.
                presenter.setEntrustCategory(followType)
                presenter.refreshOrderInfo(isFollowNone)
                showRivalPrice(placeOrderVM.logic.stockQuoteBean2)
            }

            override fun onPriceBlurred(price: Double) {
            }

            override fun smoothSlidingUpPanelForCallback(editText: EditText) {
            }

            override fun updateFollowTypeForGrowingIO(growingioName: String) {
                reportTradeEvent("价格类型位", growingioName)
            }

            override fun updatePopWindowsHeight(height: Int, editText: View) {
                super.updatePopWindowsHeight(height, editText)
            }
        })

        // Unit price changes are forwarded as bid and ask to the combo price logic.
        mBinding.bizContentBinding.priceForCondition.setUnitPriceChangeListenr { bid, ask ->
            applyComboPrice(this, bid, ask)
        }
    }

    /**
     * @return 是否展示了提示
     */
    private fun showLimitationWarning(fromInvest: Boolean): Boolean {
        // Nothing is shown, and false is returned, when no trade limitation has been loaded yet.
        val l = transStockVM.tradeLimitation.value ?: return false
        var warnMsg: String? = null;
        // A null multiLimits list is treated as empty, so both directions count as tradable and no
        // warning is shown.
        val list = l.multiLimits ?: arrayListOf()
        val m = ArrayMap<Int?, StockLimitation>()
        // Entries are keyed by entrustBs; a later entry with the same entrustBs replaces an
        // earlier one.
        list.forEach {
            m[it.entrustBs] = it
        }

        // The entry keyed 1 decides `buy`; a missing entry or a null canTrade counts as tradable.
        val l1 = m[1]
        val buy = if (l1 == null) {
            true
        } else {
            if (!(l1.canTrade ?: true)) {
                warnMsg = l1.limitMsg
            }
            l1.canTrade ?: true
        }

        // The entry keyed 4 decides `sell` by the same rule; its message overwrites the one from
        // key 1 when both are blocked.
        val s1 = m[4]
        val sell = if (s1 == null) {
            true
        } else {
            if (s1.canTrade == false) {
                warnMsg = s1.limitMsg
            }
            s1.canTrade ?: true
        }


        if (buy && sell) {
            return false
        }
        // When both directions are blocked, the common limit message replaces the per-direction
        // ones; without a common limit nothing is shown.
        if (!buy && !sell) {
            val commonLimit = l.commonLimit ?: return false
            warnMsg = commonLimit.limitMsg
        }

        // A blocked direction with an empty message still shows no warning and returns false.
        if (TextUtils.isEmpty(warnMsg)) {
            return false
        }

        // The four characters of "icon" are placeholders that the image span at 0..4 draws over.
        // If the drawable cannot be loaded, the literal text stays visible.
        val msgBuilder = SpannableStringBuilder("icon").append(" ")
            .append(StringUtils2.orDoubleDash(warnMsg))
        ResourceUtils.getDrawable(context, R.drawable.ts_icon_warning)?.also { d ->
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight())
            val span = CenteredImageSpan(d, 0)
            msgBuilder.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Lets any clickable spans in the message respond to taps.
        mBinding.bizContentBinding.limitationWarning.movementMethod = LinkMovementMethod.getInstance()
        mBinding.bizContentBinding.limitationWarning.text = msgBuilder
        UiUtil.setGone(mBinding.bizContentBinding.limitationWarning, true)
        return true
    }

    class SuccessEvent(val isSuccess: Boolean) : Events()
}
