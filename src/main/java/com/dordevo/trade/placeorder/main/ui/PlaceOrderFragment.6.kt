package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import trade.binding.TransBuyBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.hs.kmp.trade.execution.component.stockquote.StockQuotesWrapperBean
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.futures.vm.FuturesAccountStatusVM
import com.dordevo.trade.futures.vm.ParamsChangedVM
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.coupon.InputInfoBean
import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.ordertype.new_.OrderTypeFragment
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.RelativeNormalStockVM
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.util.PlaceOrderDialogUtil
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.common.tools.FragmentHelper
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.parseLongAmount
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.ui.widget.TipsPopWindows
import `in`.srain.cube.views.ptr.PtrRefresh
import kotlinx.coroutines.launch
import app.log.Logger
import app.login2.PasswordChangeGuide
import app.network2.NoticeCondition
import app.user.session.UserSession
import stock2.Market2

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition, IBracketCondRemind {

    private var viewPagerHelper: TransBuyViewPagerHelper? = null

    internal lateinit var placeOrderVM: PlaceOrderVM
    private lateinit var tradeMainVM: TradeMainVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var premarketVM: PreMktSupportVM
    private lateinit var relativeNormalStockVM: RelativeNormalStockVM
    private lateinit var couponVM: CouponVM
    internal lateinit var binSelectorVM: BinSelectorVM
    private lateinit var futuresTradeVM: FuturesTradeVM
    private  lateinit var paramsChangedVM: ParamsChangedVM
    private lateinit var futuresAccountStatusVM: FuturesAccountStatusVM
    internal lateinit var mBinding: TransBuyBinding

    /**
     * Created on first use and bound to the main thread.
     */
    private val lazyLoadHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstanceForModify(bundle: Bundle?): PlaceOrderFragment {
            val fragment = PlaceOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /** 携带成功与否的事件 **/
    private class ResultEvent(val isSuccess: Boolean) : Events()

    private fun setupCountLayout() {
        /**
         * The callback is bound to this fragment's lifecycle.
         */
        mBinding.contentLayout.transCountLayout.setTransCountCallback(lifecycle,object : TransCountLayout.TransCountCallback {

            override fun onCountTextChange(count: String) {
                presenter.updateCount(count)
                // Futures hide the buying power layout, so a count change there resets the bin
                // selector and recomputes margin. Other markets pass the count to the buying power
                // layout instead.
                if (presenter.stockType.isFutures()) {
                    binSelectorVM.resetIfCountChanged(count.parseLongAmount())
                    updateInitialMargin()
                } else {
                    mBinding.contentLayout.buyingPowerLayout.onCountTextChange(count)
                }
                // Coupons are re-requested on every count change so the entrust amount sent
                // matches the current input.
                couponVM.requestCoupons(CouponEntranceView.getEntranceType(presenter.onCouponAllowed())) {
                    it.setEntrustAmount(getEntrustPrice2())
                }
            }

            override fun onCountFocused(editText: EditText, onEnd: Runnable) {
            }

            override fun onPriceVisibilityChanged() {
                val visible: Boolean = if (presenter.stockType.isFutures()) {
                    binSelectorVM.toggleShowBinSelector()
                    // The bin selector is toggled first and then read, so this is its new state. A
                    // null value counts as collapsed.
                    binSelectorVM.showBinSelector.value ?: false
                } else {
                    mBinding.contentLayout.buyingPowerLayout.changeSelectPositionShow()
                }
                reportTradeEvent("仓位", if (visible) "展开" else "收起")
            }
        })
        mBinding.contentLayout.transCountLayout.setCallbackForSensor(OrderQtyClickCallback())
    }



    private fun setupViewPager() {
        // When this returns true, no tab listener, page callback or viewPagerHelper is set, so
        // viewPagerHelper stays null and every later use of it goes through a null-safe call.
        if (placeOrderVM.logic.a()) return
        mBinding.tabLayout.setOnTabClickListener { position: Int ->
            mBinding.viewPager.setCurrentItem(position, false)
        }
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                mBinding.tabLayout.selectTab(position)
                reportBottomTabEvent(position)
            }
        })
        // Swiping is disabled, so pages change only through tab clicks. Tab clicks jump without
        // animation, and onPageSelected keeps the tab highlight in step.
        mBinding.viewPager.isUserInputEnabled = false
        viewPagerHelper = TransBuyViewPagerHelper(this, mBinding.tabLayout, mBinding.viewPager)
    }

    private fun updateParamsWidth() {
        // The root view's bottom edge is handed to paramsChangedVM as the page bottom.
        val bottom = UiUtil.getViewBottom(mBinding.root)
        paramsChangedVM.setPageBottom(bottom)
    }

    private fun onStockSelected(it: StockEntity) {
        couponVM.requestCoupons(CouponEntranceView.getEntranceType(presenter.onCouponAllowed())) {
            it.setRelativeStockCode(relativeNormalStockVM.getCurrentSecurityCode())
        }
    }

    private fun onQuoteUpdated(it: StockQuotesWrapperBean?) {
        val lastPrice = it?.stockQuoteBean?.lastPrice
        val askPrice = it?.stockQuoteBean?.currentBidPrice
        Logger.debug("行情", "更新行情: $lastPrice  $askPrice")
        presenter.updateQuote(it?.stockQuoteBean)
        pushRivalPrice(it?.stockQuoteBean)
    }

    private fun onComboDirectionChanged(direction: ComboDirection?) {
        presenter.setComboDirection(direction)
        //期权组合重新请求优惠券
        if (MarketTypeChecker.isUsOptionCompose(placeOrderVM.logic.dataType)) {
            couponVM.requestCoupons(CouponEntranceView.getEntranceType(presenter.onCouponAllowed())) {
                it.setEntrustBs(direction?.entrustBs)
            }
        }
    }

    private fun onComboLimits(it: ComboOrderLimits) {
        presenter.setComboLimits(it)
    }

    private fun onComboPrice(entrustPrice: Double, baseQty: Double) {
        presenter.updateMarketPrice(baseQty)
    }

    private fun onStockTypeChanged(stockType: Market2) {
        updateTitleForStockType(stockType)
        viewPagerHelper?.setParams(stockType)
        // The coupon request comes after presenter.stockType is assigned, so the entrance type is
        // computed against the new market.
        presenter.stockType = stockType
        mBinding.contentLayout.buyingPowerLayout.visibility =
            if (stockType.isFutures()) View.GONE else View.VISIBLE
        if (stockType.isFutures()) {
            // Only futures need the account status, and it is fetched only when nothing is cached
            // yet.
            futuresAccountStatusVM.refreshStatusIfEmpty()
        }
        couponVM.resetNotifyEntranceShow()
        couponVM.requestCoupons(CouponEntranceView.getEntranceType(presenter.onCouponAllowed())) {
            it.setExchangeType(stockType.getExchangeType(null))
        }
    }

    private fun onOrderResult(bs: Int, isChangeBuy: Boolean, entrustOrderNewBean: EntrustOrderNewBean?) {
        mBinding.contentLayout.transCountLayout.resetCount()
        // On a modify order the toast is shown and the activity finishes. The child refresh loop
        // below still runs in that case.
        if (isChangeBuy) {
            UiUtil.showToast(activity, getString(R.string.ts_change_success))
            requireActivity().finish()
        }
        // Only child fragments that implement PtrRefresh are refreshed; other children are left as
        // they are.
        for (fragment in childFragmentManager.fragments) {
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }

    private fun onPlaceOrderDialogResult(b1: Boolean) {
        if (!b1) {
            // A false dialog result triggers a position support check for the current stock.
            PlaceOrderDialogUtil.checkPositionSupport(getCurrentStock())
        }
    }

    private fun showSubmitResult(bs: Int, isChangeBuy: Boolean) {
        mBinding.contentLayout.transCountLayout.resetCount()
        val windows = TipsPopWindows(activity)
        // Conditional orders always get the condition tip whatever bs is. Otherwise bs picks the
        // buy or sell text.
        if (presenter.entrustType.isCondition) {
            windows.setTipText(getString(R.string.ts_condition_commit_success))
        } else {
            if (SubmitButtonUtils.isBuyType(bs)) {
                windows.setTipText(getString(R.string.ts_buy_in_success))
            } else {
                windows.setTipText(getString(R.string.ts_sell_out_success))
            }

        }
        // The tip is anchored to the title bar.
        windows.showTip(mBinding.titleBar)
        for (fragment in childFragmentManager.fragments) {
            if (fragment is PtrRefresh) {
                fragment.onPtrRefresh()
            }
        }
    }

    private fun onMaxAssetLoaded(it: MaxAvailableAssetBean) {
        // The loaded asset is paired with the price and stock code the buying power VM holds at
        // the moment of loading.
        presenter.updateBuyingPower(it, buyingPowerVM.getEntrustPrice(), buyingPowerVM.stockCode)
    }

    private fun handleLoginRequired(isSuccess: Boolean) {
        // The login screen opens only when all three hold: the result failed, the trade tab is
        // unlocked, and a password prompt is due.
        if (!isSuccess && TransLoginPreferenceManager.isTabUnlock() && PasswordChangeGuide.shouldShowPasswordPrompt()
        ) {
            TradeLoginActivity.start(activity, null)
        }
    }

    /** 添加订单类型页 **/
    private fun addOrderTypeFragment() {
        val fragment = OrderTypeFragment.newInstance()
        FragmentHelper.replaceFragment(
            childFragmentManager,
            fragment,
            mBinding.contentLayout.orderTypeContainer.id
        )
    }

    /** 注册用户信息更新回调 **/
    private fun updateUserinfo() {
        UserSession.getInstance().refreshUserWithCallback {
            if (presenter.stockType.isAShare()) {
                // Only A-share refreshes the quantity limit after the user refresh. Running it in
                // lifecycleScope means it is cancelled once the fragment's lifecycle is destroyed.
                lifecycleScope.launch {
                    presenter.refreshQuantityLimit(true)
                }
            }
        }
    }

    /** 优惠券资金刷新 **/
    private fun refreshCouponAndFutures() {
        couponVM.requestGiftCardList(CouponEntranceView.getEntranceType(presenter.onCouponAllowed()))
        presenter.refreshQuantityLimit(true)
        futuresTradeVM.refreshWhenTransSucceed()
        // Tab counts refresh only when the view pager helper exists.
        viewPagerHelper?.refreshTabCounts()
    }

    /** 填充优惠券入参 **/
    private fun fillInputInfo(it: InputInfoBean) {
        it.setEntrustAmount(getEntrustPrice2())
    }
}
