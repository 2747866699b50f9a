package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.event.EventFlow
import com.hs.kmp.biz.event.EventUtils
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.flow.SingleCacheSharedFlow
import com.hs.kmp.biz.flow.observe
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.observeLifecycle
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.bus.TransBizBusWrap
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.order.OrderStub
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.search.TradeSearchFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.LazyFragment
import com.draledor.stock.permission.PermissionType
import com.draledor.stock.permission.monitorPermissions
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import nullsafe.NullSafe
import trade.binding.TransBuyBinding
import app.network2.NoticeCondition
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import stock2.Market2
import rl.HandlerUtil
import app.bus.event.StockDeliverInfo
import app.bus.event.TransLoginEvent

/**
 * 买卖交易界面
 */
@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(),
    TransBuy.View, NoticeCondition, IBracketCondRemind {

    companion object {
        fun newInstance(bundle: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Identical to newInstance. The bundle is stored as-is and may be null.
         */
        fun newInstanceForModify(bundle: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Private, so only this fragment posts or reads this sticky event type.
     */
    private class LoginEvent(val isSuccess: Boolean) : Events()

    private var tradeSearchFragment: TradeSearchFragment? = null
    lateinit var mBinding: TransBuyBinding

    lateinit var placeOrderVM: PlaceOrderVM
    lateinit var transStockVM: TransStockVM
    private lateinit var tradeMainVM: TradeMainVM

    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var couponVM: CouponVM

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRevoked(revoked: OrderStub?) {
        // Quantity limits are refreshed only while resumed. A fragment in the background skips the
        // request.
        if (isResumed) {
            presenter.refreshQuantityLimit(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockDeliverNotify(w: StockDeliverInfo) {
        refreshStockDeliver()
    }

    /**
     * Priority 100 makes EventBus call this before lower-priority subscribers on the same thread.
     * If the fragment is not resumed, the result is cached as a sticky LoginEvent and applied
     * later, not on a view that is off screen.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: TransLoginEvent) {
        if (!isResumed) {
            lifecycleScope.launch {
                EventFlow.postSticky(LoginEvent(transLogin.isSuccess))
            }
            return
        }
        onTransLoginChanged(transLogin.isSuccess)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNavWrapContentView(busWrap: TransBizBusWrap) {
        // Deferred to a later main-thread message, so the nav update runs after the current event
        // dispatch returns.
        HandlerUtil.post {
            tradeMainVM.updateNavWrapContentView(busWrap)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscribeAdBanner()

        // Coupons are fetched up front only when trading is allowed. Otherwise they wait for the
        // TRANS_LOGIN permission to turn true below.
        if (presenter.isTradeAllowed()) {
            couponVM.refreshCoupon(placeOrderVM.entrustOrder)
        }

        monitorPermissions(FunctionPermissions.PermissionChangeForAnyType.bitMask) { type, newVal ->
            when (type) {
                PermissionType.TRANS_LOGIN -> {
                    if (newVal == true) {
                        couponVM.refreshCoupon(placeOrderVM.entrustOrder)
                    }
                }

                PermissionType.DERIVATIVE -> {
                    if (isResumed) {
                        presenter.refreshQuantityLimit(true)
                    }
                }

                else -> Unit
            }
        }

        // 订阅登录事件，存在粘性事件时先取出缓存值
        val onLoginEvent: (LoginEvent) -> Unit = {
            onTransLoginChanged(it.isSuccess)
        }
        // If a sticky LoginEvent is already cached, seed a MutableStateFlow with it so the
        // observer gets the pending login result at once. Otherwise start a SingleCacheSharedFlow
        // that waits for the next post.
        val flow: MutableSharedFlow<LoginEvent> =
            if (EventUtils.containsStickyEvent(LoginEvent::class)) {
                MutableStateFlow(EventUtils.getStickyEvent(LoginEvent::class) as LoginEvent)
            } else {
                SingleCacheSharedFlow()
            }
        // The subscription list is created once per fragment and cleared on destroy, so flows
        // registered here do not outlive the fragment. Repeated onViewCreated calls reuse the same
        // list.
        var subscriptions = EventUtils.getSubscriptions(this)
        if (subscriptions == null) {
            // A copy-on-write list lets entries be added while another thread iterates it without
            // a ConcurrentModificationException.
            subscriptions = CopyOnWriteArrayList()
            EventUtils.setSubscription(this, subscriptions)
            lifecycle.observeLifecycle(onDestroy = {
                EventUtils.getSubscriptions(this)?.clear()
            })
        }
        subscriptions.add(EventUtils.Companion.Subscription(LoginEvent::class, flow))
        flow.observe(this, true, onLoginEvent)
    }

    /**
     * 显示价格上下限的提示
     */
    override fun showPriceRange(lowerPrice: String?, upperPrice: String?) {
        // The tip is hidden only when both bounds are empty. If just one is empty, the formatted
        // text still shows with that side blank.
        if (TextUtils.isEmpty(lowerPrice) && TextUtils.isEmpty(upperPrice)) {
            mBinding.bizContentBinding.tvBidLimitTips.text = null
            mBinding.bizContentBinding.tvBidLimitTips.visibility = View.GONE
        } else {
            mBinding.bizContentBinding.tvBidLimitTips.visibility = View.VISIBLE
            mBinding.bizContentBinding.tvBidLimitTips.text = ResourceUtils.getFormattedString(
                R.string.ts_bid_limit_tips,
                lowerPrice,
                upperPrice
            )
        }
    }

    /**
     * 查询下单购买力
     */
    override fun queryBuyingPowerForPlaceOrder(
        entrustPrice: String?,
        orderType: Int,
        exchangeType: String,
        stockCode: String?
    ) {
        // Combo orders send 3 where single orders send 1. They also take their direction from the
        // combo, not from the stock selector.
        val isCompose = MarketTypeChecker.isUsOptionCompose(placeOrderVM.logic.dataType)

        buyingPowerVM.queryBuyingPowerForPlaceOrder(
            entrustPrice,
            orderType,
            exchangeType,
            stockCode,
            placeOrderVM.logic.dataType,
            if (isCompose) 3 else 1,
            mBinding.bizContentBinding.entrustQtyView.count,
            if (isCompose) {
                // With no combo direction, entrustBs falls back to 1. The same default applies
                // when the selector value is null.
                placeOrderVM.logic.comboDirection()?.entrustBs ?: 1
            } else {
                NullSafe.intOr(transStockVM.entrustBs.value, 1)
            },
            if (isCompose) TradePeriodType.REGULAR.type.toString() else null
        )
    }

    /**
     * 查询改单购买力
     */
    override fun queryModifyBuyingPower(
        mDayEntrustBean: EntrustOrderNewBean?,
        entrustPrice: String?
    ) {
        val count = mBinding.bizContentBinding.entrustQtyView.count
        buyingPowerVM.queryBuyingPowerForModify(
            mDayEntrustBean,
            entrustPrice,
            count = count
        )
    }

    /*------------------------刷新UI start------------------------*/
    /**
     * 切換股票類別
     */
    override fun selectStockType(stockType: Market2) {
        TransBuyStatistics.setStockType(stockType)

        shortInfoVM.changeStockType(stockType)

        mBinding.bizContentBinding.amountInfoLayout.setInfo(
            placeOrderVM.logic.dataType.parseIntValue(),
            stockType,
            presenter.canSubmit(),
            isShortEnabled(),
            placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
            placeOrderVM.logic.tradeQuoteBean()?.mktTmType,
            placeOrderVM.logic.currencyType()?.currencyName
        )
        // Clearing the available capital after a stock-type switch keeps the previous market's
        // figure from showing until fresh data arrives.
        mBinding.bizContentBinding.amountInfoLayout.bindAvailableCapital(null)
    }

    /**
     * 改单时设置界面
     */
    override fun setChangeBuyView(
        stockType: Market2,
        bean: EntrustOrderNewBean?,
        isChangeBuy: Boolean
    ) {
        // Modify mode is set up only when both the flag is set and an order bean is present. A
        // null entrustTypeNum is passed as an empty string.
        if (isChangeBuy && bean != null) {
            entrustTypeVM.setChangeBuy(stockType, bean.entrustTypeNum ?: "")

            transStockVM.performSearchByStockInfo(
                bean.stockCode,
                bean.stockName,
                bean.dataType.parseIntValue()
            )
            mBinding.bizContentBinding.entrustQtyView.setChangeBuyUI(bean)
            mBinding.titleBar.setTitleText(getString(R.string.ts_change))
        }
    }

    override fun showEntrustPriceBubble(tips: String?, tipType: EntrustPriceVM.TipType) {
        if (TextUtils.isEmpty(tips)) {
            mBinding.bizContentBinding.tvPriceBubble.text = null
            mBinding.bizContentBinding.tvPriceBubble.visibility = View.GONE
        } else {
            mBinding.bizContentBinding.tvPriceBubble.visibility = View.VISIBLE
            mBinding.bizContentBinding.tvPriceBubble.text = tips
            // Raises the bubble above its siblings so overlapping input views do not cover it.
            mBinding.bizContentBinding.tvPriceBubble.bringToFront()

            when (tipType) {
                EntrustPriceVM.TipType.WARNING -> {
                    mBinding.bizContentBinding.tvPriceBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_red)
                    mBinding.bizContentBinding.tvPriceBubble.setTextColor(
                        R.color.red_f34e46.toResColor()
                    )
                }

                EntrustPriceVM.TipType.NORMAL -> {
                    mBinding.bizContentBinding.tvPriceBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_gray)
                    mBinding.bizContentBinding.tvPriceBubble.setTextColor(
                        R.color.hs_entrust_money.toResColor()
                    )
                }
            }
        }
    }

    override fun showEntrustQtyBubble(
        defaultValue: Boolean,
        entrustAmountText: String?,
        tipType: EntrustPriceVM.TipType
    ) {
        // INVISIBLE rather than GONE keeps the bubble's space reserved, so the layout does not
        // jump as the quantity is edited. An empty quantity field always hides it, whatever
        // defaultValue says.
        if (defaultValue || mBinding.bizContentBinding.entrustQtyView.length() == 0) {
            mBinding.bizContentBinding.tvQtyBubble.text = null
            mBinding.bizContentBinding.tvQtyBubble.visibility = View.INVISIBLE
        } else {
            mBinding.bizContentBinding.tvQtyBubble.text = entrustAmountText
            mBinding.bizContentBinding.tvQtyBubble.visibility = View.VISIBLE

            when (tipType) {
                EntrustPriceVM.TipType.WARNING -> {
                    mBinding.bizContentBinding.tvQtyBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_red)
                    mBinding.bizContentBinding.tvQtyBubble.setTextColor(
                        R.color.red_f34e46.toResColor()
                    )
                }

                EntrustPriceVM.TipType.NORMAL -> {
                    mBinding.bizContentBinding.tvQtyBubble.setBackgroundResource(R.drawable.ts_hint_bubble_bg_gray)
                    mBinding.bizContentBinding.tvQtyBubble.setTextColor(
                        R.color.hs_entrust_money.toResColor()
                    )
                }
            }
        }
    }
}
