/*
 * Shows the buy, sell, preview, unlock and open-account buttons of the order screen and sends taps
 * as codes to BuySellVM's logic. onAfterInitView wires the click handlers. onAfterBind subscribes
 * to TransStockVM, placeOrderVM, the login status flow and the view model's push flows. Each
 * emission calls an update method that reads shared state (open status, combo direction, entrust
 * order, cached limits) and sets the visibility, text, enabled state and alpha of the views.
 * mBinding is assigned in onCreateView, and every update method reads it.
 */
package com.dordevo.trade.placeorder.component.submitbutton.buysell

import android.animation.FloatEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import trade.binding.ComponentBuySellBinding
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.OpenAccountStatus
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.mainland.MainlandRestrictionUiState
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.placeorder.component.TradeComponentBaseFragment
import com.dordevo.trade.placeorder.component.coupon.CouponEntranceView
import com.dordevo.trade.placeorder.component.coupon.CouponVM
import com.dordevo.trade.placeorder.component.stocksearch.LimitationData
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.formatPrice
import com.draledor.common.tools.parseIntValue
import kotlinx.coroutines.launch
import stock2.Market2
import trade.account.OpenAccountDialog

//买入卖出按钮
class BuySellFragment : TradeComponentBaseFragment() {

    /**
     * Inflated in onCreateView; any observer or click handler that runs reads this binding.
     */
    private lateinit var mBinding: ComponentBuySellBinding
    /**
     * The last stock received from stockFlow, kept so that a change of securityCode can be
     * detected.
     */
    private var currentStock: StockBaseBean? = null
    /**
     * Created through BuySellVMFactory, which hands this fragment's placeOrderVM to the view
     * model.
     */
    override val viewModel: BuySellVM by viewModels { createViewModelFactory() }
    private val transStockVM: TransStockVM by activityViewModels() //获取股票类型
    private val couponVM: CouponVM by activityViewModels()

    /**
     * The latest restriction state; updateRestrictionTip reads this field, not the observer's
     * argument.
     */
    private var mainlandRestrictionState: MainlandRestrictionUiState = MainlandRestrictionUiState.unrestricted()
    /**
     * Cached inputs for updateMainlandRestriction, filled by updateLongSellTradeLimitation; until
     * a limitation arrives they stay permissive (true and 1f).
     */
    private var buyTradeAllowed = true
    private var sellTradeAllowed = true
    private var buyAlpha = 1f
    private var sellAlpha = 1f

    override fun onAfterInitView() {
        mBinding.tvUnlock.onMultiClick {
            viewModel.logic.clickUnLockLD.send(1)
        }
        // Buy sends 1 and sell sends 2 on the same clickPlaceOrderLD, so the receiver tells the
        // direction apart by value.
        mBinding.buttonLayout.buyLayout.onMultiClick(1200L) {
            viewModel.logic.clickPlaceOrderLD.send(1)
        }
        mBinding.buttonLayout.sellLayout.onMultiClick(1200L) {
            viewModel.logic.clickPlaceOrderLD.send(2)
        }
        mBinding.buttonLayout.previewLayout.onMultiClick(1200L) {
            viewModel.logic.clickOrderPreviewLD.send(1)
        }
        mBinding.buttonLayout.openAccountButton.onMultiClick(1200L) {
            val openStatus = transStockVM.currentStockType.openStatus
            // Only the NOT and FAIL statuses start account opening; with any other status the tap
            // does nothing.
            if (openStatus == OpenAccountStatus.NOT || openStatus == OpenAccountStatus.FAIL) {
                openAccount()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onAfterBind() {
        transStockVM.stockTypeLiveData.observe(viewLifecycleOwner) { stockTypeData ->
            onStockTypeChanged(stockTypeData)
        }

        transStockVM.tradeLimitation.observe(viewLifecycleOwner) { limit ->
            updateLongSellTradeLimitation(limit)
        }
        // The state is stored before both updates because updateRestrictionTip reads the field.
        placeOrderVM.mainlandRestrictionState.observe(viewLifecycleOwner) { state ->
            mainlandRestrictionState = state!!
            updateMainlandRestriction()
            updateRestrictionTip()
        }
        // These two observers ignore the emitted value and only rerun the mapping that
        // placeOrderVM builds.
        placeOrderVM.mainlandRestrictionPositionStatus.observe(viewLifecycleOwner) {
            updateMainlandRestriction()
        }
        placeOrderVM.mainlandRestrictionCryptoSellable.observe(viewLifecycleOwner) {
            updateMainlandRestriction()
        }

        //登录状态变化
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) {
            onLoginStatusChanged()
        }
        // A combo direction change reruns updateSellButtons, which ends in
        // updateBuySellVisibility, where the direction picks the option button.
        placeOrderVM.logic.comboDirectionFlow.observeSticky(viewLifecycleOwner) {
            onComboDirectionClicked()
        }
        viewModel.logic.pushBuySellTextFlow.observeFlow(viewLifecycleOwner) {
            setBuySellText(it.first, it.second) //设置按钮 买入 卖出文案
        }
        // setPrices formats the prices for display and also stores the raw values back into the
        // logic.
        viewModel.logic.pushBuySellPriceFlow.observeFlow(viewLifecycleOwner) {
            setPrices(it.first, it.second)
        }
        viewModel.logic.pushHidePriceFlow.observeFlow(viewLifecycleOwner) {
            setPricesHidden(it)
        }
        viewModel.logic.pushRefreshOpenStatusFlow.observeFlow(viewLifecycleOwner) {
            //        刷新开户按钮
            updateSellButtons()
        }

        // When the stock switches to a different securityCode while the buttons are hidden, they
        // are made visible again before the new stock is recorded. Example: going from A to B with
        // isBuySellVisible false sets it to true and refreshes. The first emission has no
        // previousStock and never triggers this.
        viewModel.logic.stockFlow.observeFlow(viewLifecycleOwner) { bean ->
            val previousStock = currentStock
            //切换到其他股票时重新显示买入按钮
            if (previousStock != null && previousStock.securityCode != bean?.securityCode && !viewModel.logic.isBuySellVisible()) {
                viewModel.logic.setBuySellVisible(true)
                updateSellButtons()
            }
            currentStock = bean
            //更新一下买入卖出的按钮的状态
            updateBuySellVisibility()
            updatePreviewVisibility()
        }
    }

    override fun initView() {
        // When modifying an order, the coupon list is reloaded with the entrust direction of that
        // order; entrustBs stays null when there is no entrustOrder.
        if (placeOrderVM.logic.isModifyOrder()) {
            couponVM.updateCouponListByParam(CouponEntranceView.getOrderEntranceType(true)) {
                it.entrustBs = placeOrderVM.entrustOrder?.let { order -> order.entrustBs.parseIntValue() }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ComponentBuySellBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        //每次页面展示的时候都做一次判断
        updateUnlockView()
    }

    /**
     * Acts only outside modify mode and when the account is OPEN; otherwise it keeps what
     * updateSellButtons set. For non-options, sell always shows and buy follows isBuySellVisible.
     * For option combos, only the button that matches comboDirection shows, and a null direction
     * changes nothing.
     */
    private fun updateBuySellVisibility() {
        if (!placeOrderVM.logic.isModifyOrder()) {
            //交易类型处于开通的状态
            if (transStockVM.currentStockType.openStatus == OpenAccountStatus.OPEN) {
                val isOption = MarketTypeChecker.isUsOptionCompose(viewModel.logic.dataType)
                if (!isOption) {//非期权
                    mBinding.buttonLayout.buyLayout.visibility = if (viewModel.logic.isBuySellVisible()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    mBinding.buttonLayout.sellLayout.visibility = View.VISIBLE
                } else {//期权
                    val direction = placeOrderVM.logic.comboDirectionFlow.value
                    direction?.let {
                        mBinding.buttonLayout.buyLayout.visibility = if (direction == ComboDirection.BUY) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        mBinding.buttonLayout.sellLayout.visibility = if (direction == ComboDirection.SELL) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * When the account is OPEN, the unlock prompt and the button row exclude each other: after a
     * local unlock the row shows and tvUnlock turns INVISIBLE (keeping its space), otherwise the
     * reverse. When it is not OPEN, the row always shows so that the open-account button can
     * appear.
     */
    private fun updateUnlockView() {
        val stockState = transStockVM.currentStockType
        if (stockState.openStatus == OpenAccountStatus.OPEN) {
            val isToLoginFlag = TradeLoginHelper.isUnlockLocally()
            mBinding.tvUnlock.visibility =
                if (isToLoginFlag) View.INVISIBLE else View.VISIBLE
            mBinding.buttonLayout.root.visibility =
                if (!isToLoginFlag) View.INVISIBLE else View.VISIBLE
        } else {
            UiUtil.setVisible(mBinding.tvUnlock, false)
            UiUtil.setVisible(mBinding.buttonLayout.root, true)
        }
        updateRestrictionTip()
    }

    private fun onStockTypeChanged(stockTypeData: Market2?) {
        updateSellButtons()
        updateUnlockView()
    }

    /**
     * Later steps overwrite earlier ones. First the open status chooses between the trade buttons
     * and the open-account button. Then a fixed entrust direction hides the opposite side. Last,
     * updateBuySellVisibility may set visibility again in the OPEN case.
     */
    private fun updateSellButtons() {
        val stockState = transStockVM.currentStockType
        val openStatus = stockState.openStatus
        when (openStatus) {
            OpenAccountStatus.OPEN -> {
                mBinding.buttonLayout.sellLayout.visibility = View.VISIBLE
                mBinding.buttonLayout.buyLayout.visibility = if (viewModel.logic.isBuySellVisible()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                mBinding.buttonLayout.openAccountButton.visibility = View.GONE
            }

            else -> {
                mBinding.buttonLayout.sellLayout.visibility = View.GONE
                mBinding.buttonLayout.buyLayout.visibility = View.GONE
                mBinding.buttonLayout.openAccountButton.visibility = View.VISIBLE
                //设置开户状态下的文案
                openStatus.getBtnSellRes(viewModel.logic.dataType.parseIntValue())
                    .takeIf { it != 0 }?.let {
                        // A resource id of 0 means there is no text for this status, and the
                        // current label is kept.
                        mBinding.buttonLayout.openAccountButton.text = ResourceUtils.getStringById(it)
                    }
            }
        }
        //委托单方向已确定时隐藏另一方向的按钮
        val isBuyEnable = placeOrderVM.entrustOrder?.isBuy
        // A null isBuy, as when there is no entrust order, leaves both buttons as set above.
        when (isBuyEnable) {
            true -> mBinding.buttonLayout.sellLayout.visibility = View.GONE
            false -> mBinding.buttonLayout.buyLayout.visibility = View.GONE
            null -> {}
        }
        updateBuySellVisibility()
    }

    private fun setPrices(buyPrice: String?, sellPrice: String?) {
        mBinding.buttonLayout.buyPriceView.text = buyPrice.formatPrice()
        mBinding.buttonLayout.sellPriceView.text = sellPrice.formatPrice()
        viewModel.logic.setBuySellPrice(buyPrice, sellPrice)
    }

    /**
     * 设置买入卖出按钮文案，positionPercent 不为空时在选中方向的文案后追加仓位比例
     */
    private fun setBuySellText(isBuyEnable: Boolean?, positionPercent: Int?) {
        // Runs inside lifecycleScope, so the labels are updated through the coroutine and not
        // directly in the caller's frame.
        lifecycleScope.launch {
            val buyText = R.string.ts_buy_in.toResStr()
            val sellText = R.string.ts_sell_out.toResStr()
            // Example: positionPercent 2 gives "1/2" and 1 gives the ts_all text.
            val positionText = if (positionPercent != 1) "1/$positionPercent" else R.string.ts_all.toResStr()

            // A null direction resets both labels without animation. A direction without a percent
            // rewrites only that side. A direction with a percent adds the suffix to the chosen
            // side, animates it and resets the other side.
            when (isBuyEnable) {
                null -> {
                    setBuySellTextView(isBuy = true, false, buyText)
                    setBuySellTextView(isBuy = false, false, sellText)
                }

                else -> {
                    if (positionPercent == null) {
                        val isBuy = isBuyEnable == true
                        setBuySellTextView(
                            isBuy = isBuy,
                            false,
                            if (isBuy) buyText else sellText
                        )
                    } else {
                        if (isBuyEnable == true) {
                            setBuySellTextView(isBuy = true, true, buyText + positionText)
                            setBuySellTextView(isBuy = false, false, sellText)
                        } else {
                            setBuySellTextView(isBuy = false, true, sellText + positionText)
                            setBuySellTextView(isBuy = true, false, buyText)
                        }
                    }
                }
            }
        }
    }

    private fun setBuySellTextView(isBuy: Boolean, needAnimation: Boolean, text: String) {
        val textView: TextView = if (isBuy) {
            mBinding.buttonLayout.buyInButton
        } else {
            mBinding.buttonLayout.sellOutButton
        }
        textView.text = text
        if (needAnimation) {
            //文字由小变大的动画
            val animator: ValueAnimator = ObjectAnimator.ofFloat(textView, "textSize", 8f, 16f)
            animator.duration = 300L
            animator.setEvaluator(FloatEvaluator())
            animator.repeatCount = 0
            animator.start()
        }
    }

    private fun updatePreviewVisibility() {
        // Preview shows only when this gray-scale check passes, the market is HK, US or A but not
        // futures, and no order is being modified.
        val previewGrayScale = GrayScaleManager.checkGrayScale("109")
        val dataType = viewModel.logic.dataType
        val isPreviewMarketGrayScale = !MarketTypeChecker.isFuturesType(dataType) && (
                MarketTypeChecker.isHkMarket(dataType) ||
                        MarketTypeChecker.isUsMarket(dataType) ||
                        MarketTypeChecker.isAMarket(dataType)
                )
        mBinding.buttonLayout.previewLayout.visibility = if (!previewGrayScale || !isPreviewMarketGrayScale || placeOrderVM.logic.isModifyOrder()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Hiding also puts default_value into both price texts, so old prices are not shown if the
     * views reappear before the next setPrices.
     */
    fun setPricesHidden(isHide: Boolean) {
        mBinding.buttonLayout.buyPriceView.visibility = if (isHide) {
            View.GONE
        } else {
            View.VISIBLE
        }
        mBinding.buttonLayout.sellPriceView.visibility = if (isHide) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (isHide) {
            mBinding.buttonLayout.buyPriceView.text = R.string.default_value.toResStr()
            mBinding.buttonLayout.sellPriceView.text = R.string.default_value.toResStr()
        }
    }

    private fun onLoginStatusChanged() {
        //登录状态变化之后刷新一下顶部按钮信息
        updateUnlockView()
    }

    private fun onComboDirectionClicked() {
        updateSellButtons()
    }

    /**
     * Checks run in order: futures first, then crypto. For any status other than INREVIEW, the US
     * flow runs and refreshes the buttons once opened, or the HK dialog opens. An INREVIEW
     * non-futures, non-crypto stock does nothing.
     */
    private fun openAccount() {
        if (transStockVM.currentStockType.isFutures()) {
            TransAccountManager.openFuturesAccount(activity)
            return
        }
        if (MarketTypeChecker.isCrypto(viewModel.logic.dataType)) {
            TransAccountManager.checkCryptoAccount(activity)
            return
        }
        if (transStockVM.currentStockType.openStatus != OpenAccountStatus.INREVIEW) {
            if (transStockVM.currentStockType.isUs()) {
                TransAccountManager.showOpenUSAccount(activity) { opened ->
                    if (opened) {
                        updateSellButtons()
                    }
                }
                return
            }
            if (transStockVM.currentStockType.isHk()) {
                OpenAccountDialog.openAccount(activity)
            }
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        // The factory needs the fragment so that it can read placeOrderVM when it creates the view
        // model.
        return BuySellVMFactory(this)
    }

    companion object {
        fun newInstance(): BuySellFragment {
            return BuySellFragment()
        }
    }

    private fun updateLongSellTradeLimitation(limitation: LimitationData?) {
        // Limits are indexed by entrustBs: key 1 feeds buy and key 4 feeds sell. A missing
        // limitation or entry counts as allowed, and a blocked side gets alpha 0.51 instead of 1.
        val limitMap = limitation?.multiLimits?.associateBy { it.entrustBs } ?: emptyMap()
        buyTradeAllowed = limitMap[1]?.canTrade ?: true
        buyAlpha = if (buyTradeAllowed) 1f else 0.51f
        sellTradeAllowed = limitMap[4]?.canTrade ?: true
        sellAlpha = if (sellTradeAllowed) 1f else 0.51f
        updateMainlandRestriction()
    }

    /**
     * placeOrderVM merges the cached flags and alphas with the mainland restriction and returns
     * the final enabled state and alpha for each side; visibility is left unchanged.
     */
    private fun updateMainlandRestriction() {
        val result = placeOrderVM.mapMainlandRestrictionButtons(
            originalBuyEnabled = buyTradeAllowed,
            originalSellEnabled = sellTradeAllowed,
            originalBuyAlpha = buyAlpha,
            originalSellAlpha = sellAlpha
        )

        mBinding.buttonLayout.buyLayout.isEnabled = result.buy.enabled
        mBinding.buttonLayout.buyLayout.alpha = result.buy.alpha
        mBinding.buttonLayout.sellLayout.isEnabled = result.sell.enabled
        mBinding.buttonLayout.sellLayout.alpha = result.sell.alpha
    }

    private fun updateRestrictionTip() {
        val showTip = mainlandRestrictionState.hasVisibleTip
        // The text is cleared whenever the tip is hidden.
        mBinding.tvMainlandRestrictionTip.text = if (showTip) mainlandRestrictionState.tipText else ""
        mBinding.tvMainlandRestrictionTip.visibility = if (showTip) View.VISIBLE else View.GONE
    }
}
