/*
 * Drives the screen for creating a condition order for one selected stock. initViewModel builds
 * CondVM through CondMainAdapter and hands it the shared stock-search, buying-power and futures
 * view models. onCreateView then inflates the binding, wires the views and registers LiveData
 * observers. Stock selection, buy/sell direction, login state, position and mainland restriction
 * changes all reconfigure the single submit button. A submit click asks the adapter for a
 * parameter bean and a validator, and after validation either submits directly or opens
 * CondConfirmFragment. Results come back through status LiveData, while EventBus login and confirm
 * events resume a pending submission through the shared waitingForLogin flag.
 */
package com.dordevo.trade.condorder.createcond.common

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.stock.core.WatchList
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.quote.StockInfoBean
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.enums.OpenAccountStatus
import com.dordevo.trade.common.enums.stocktype.FuturesStockType
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.mainland.MainlandRestrictionUiState
import com.dordevo.trade.common.mainland.MainlandRestrictionUiStateMapper
import com.dordevo.trade.common.mainland.RestrictionButtonState
import com.dordevo.trade.common.mainland.RestrictionDialogHelper
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.utils.MarginRiskViewUtils
import com.dordevo.trade.common.utils.getIStockType
import com.dordevo.trade.condorder.createcond.CondConfirmFragment
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateVM
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridFragment
import com.dordevo.trade.condorder.createcond.combination.childcond.GeneralChildCondFragment
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondUpdatePopWindowsHeightBean
import com.dordevo.trade.condorder.createcond.common.data.EditTextRunnablePair
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.condorder.createcond.common.data.StatisticsParamBean
import com.dordevo.trade.condorder.createcond.common.data.StockPositionInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.createcond.utils.ConvertCondParamUtil
import com.dordevo.trade.condorder.mycond.ui.CondOrderListFragment
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.futurevaliddate.isMainFutures
import com.dordevo.trade.placeorder.component.quotes.OptionStockQuotesFragment
import com.dordevo.trade.placeorder.component.quotes.QuotesPermissions
import com.dordevo.trade.placeorder.component.quotes.TransLevelsBrokerFragment
import com.dordevo.trade.placeorder.component.quotes.vm.DetailQuotationVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.placeorder.entrust.showMessageDialog
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.dordevo.trade.tradelogin.login.vm.executeIfUnlocked
import com.draledor.common.domain.Ro
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.sliding.SlideAnchorResult
import com.draledor.controls.sliding.SlidingUpPanelLayout
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setVisible
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.tool.event.OptionChainStatistics
import com.draledor.viewmodel.InitLoadVM
import app.ui.click.SingleClickListener
import trade.binding.ConditionMainBinding
import app.bus.event.EnabledFlag
import app.bus.event.StockDeliverInfo
import handler.HandlerUtil
import kotlinx.coroutines.launch
import app.loading.LoadingDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import quote.PageDelegate
import router.ProviderHub
import app.ui.ScreenUtils
import stock.utils.StockCodeUtils
import stock2.Market2

/**
 * 创建条件单页面
 */
class CondMainFragment : HsInitLoadFragment<CondVM>(), PageDelegate {

    /**
     * Assigned in onCreateView before initView and addObserver run, so every view access in this
     * class assumes onCreateView has already happened.
     */
    private lateinit var mBinding: ConditionMainBinding

    /**
     * The adapter and the four view models are created in initViewModel, before any view exists.
     * The same view model instances are also injected into CondVM, so the fragment and CondVM
     * observe and update one shared state.
     */
    private lateinit var mCondMainAdapter: CondMainAdapter
    private lateinit var transStockVM: TransStockVM
    private lateinit var detailQuotationVM: DetailQuotationVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    /**
     * Set only by submitCondition. submitCondOrder does nothing while it is null, so an event-bus
     * or login-triggered submit that arrives before the first submit click is ignored.
     */
    private var currentValidator: BaseValidator<*>? = null

    /** 交易按钮与登录遮罩层引用，用于按登录状态切换显隐 */
    private var buyButton: View? = null
    /**
     * Both stay null until initView assigns them. updateLoginButtons and updateBuyButton pass them
     * to MarginRiskViewUtils.toggleViews to swap the trade button and the unlock overlay.
     */
    private var loginOverlayView: View? = null

    /** 登录完成后是否需要继续提交条件单 */
    private var waitingForLogin = false

    /**
     * Starts unrestricted until the view model publishes a state through mainlandRestrictionState.
     * The tip and the submit button's enabled state are both read from this copy.
     */
    private var mainlandRestrictionState: MainlandRestrictionUiState =
        MainlandRestrictionUiState.unrestricted()

    /**
     * Slide offset recorded the last time the panel settled. The panel listener compares it with
     * the new offset to label a user slide as expanding or collapsing; the initial value 1f is the
     * first baseline.
     */
    var panelOffset = 1f

    /** 加载大陆禁止交易标记 */
    private fun loadMainlandRestriction() {
        // The result is not returned here; it arrives through viewModel.mainlandRestrictionState,
        // which addObserver routes to onRestrictionChanged.
        viewModel.queryMainlandRestriction(requireContext())
    }

    /** 根据登录状态切换叠加层显隐 */
    private fun updateLoginButtons() {
        // When the trade session is unlocked locally, the buy button is shown; otherwise the
        // unlock overlay takes its place.
        val isLogged = TradeLoginHelper.isUnlockLocally()
        MarginRiskViewUtils.toggleViews(isLogged, buyButton, loginOverlayView)
    }

    /** 刷新大陆禁止交易提示文案 */
    private fun refreshRestrictionTip() {
        // Condition types 12 and 15 never show the tip, whatever the state says. The same two
        // types are also exempt from the button restriction in updateBuyButton.
        val showTip = mainlandRestrictionState.hasVisibleTip &&
            viewModel.condType != 12 &&
            viewModel.condType != 15
        // The text is cleared when hidden, so a previously shown tip cannot reappear with stale
        // text.
        mBinding.mainlandRestrictionTip.visibility = if (showTip) View.VISIBLE else View.GONE
        mBinding.mainlandRestrictionTip.setText(
            if (showTip) mainlandRestrictionState.tipText else ""
        )
    }

    /**
     * Rebuilds the button's label, background, click action and enabled state from the
     * account-open status and the given direction. It is called from many observers, so every call
     * rebinds the click listener and the last call wins.
     */
    private fun updateBuyButton(buySellWay: Int) {
        val stockType = viewModel.stockType
        val openStatus: OpenAccountStatus = stockType.openStatus
        // When the market account is not open, the button becomes an account-opening entry instead
        // of a submit button.
        if (openStatus != OpenAccountStatus.OPEN) {
            mBinding.buyButton.text =
                ResourceUtils.getString(openStatus.getBtnSellRes(viewModel.stockDataType))
            mBinding.buyButton.setBackgroundResource(
                R.drawable.trans_btn_buy
            )
            // Futures always open the futures account. For other markets, an account under review
            // gets no click action, US stocks show the US account flow, A-shares open an A-share
            // account, and any other market does nothing on click.
            if (stockType.isFutures()) {
                mBinding.buyButton.onMultiClickWithDefaults {
                    openFuturesAccount()
                }
            } else {
                when (openStatus) {
                    OpenAccountStatus.INREVIEW -> {
                        mBinding.buyButton.setOnClickListener(null)
                    }

                    else -> {
                        mBinding.buyButton.onMultiClickWithDefaults {
                            if (viewModel.stockType.isUs()) {
                                showOpenUsAccount()
                            } else {
                                if (viewModel.stockType.isAShare()) {
                                    openAShareAccount()
                                }
                            }
                        }
                    }
                }
            }
            // Passes true, the same value updateLoginButtons passes when unlocked, so the button
            // stays visible over the overlay while the account is not open.
            MarginRiskViewUtils.toggleViews(
                true,
                buyButton,
                loginOverlayView
            )
            // The account-opening button is always fully enabled; mainland restriction is not
            // applied in this branch.
            applyButtonState(RestrictionButtonState.fromEnabled(true))
        } else {
            updateLoginButtons()
            // The label comes from the adapter for this direction. The background is the buy
            // drawable only when SubmitButtonUtils treats the direction as a buy type.
            mBinding.buyButton.text = ResourceUtils.getString(mCondMainAdapter.getSubmitTextRes(buySellWay))
            mBinding.buyButton.setBackgroundResource(
                if (SubmitButtonUtils.isBuyType(buySellWay)) R.drawable.trans_btn_buy else R.drawable.trans_btn
            )
            mBinding.buyButton.onMultiClickWithDefaults {
                onSubmitClick()
            }
            // Restriction applies only when the state says so and the condition type is neither 12
            // nor 15, matching refreshRestrictionTip.
            val restricted = mainlandRestrictionState.isRestricted &&
                viewModel.condType != 12 &&
                viewModel.condType != 15
            // The mapper turns the restriction flag, the direction, whether the type is 10,
            // futures status and position status into the button's enabled flag and alpha.
            applyButtonState(
                MainlandRestrictionUiStateMapper.mapConditionOrderButton(
                    restricted,
                    buySellWay,
                    viewModel.condType == 10,
                    viewModel.stockType.isFutures(),
                    viewModel.positionStatus,
                    true
                )
            )
        }
    }

    /**
     * In combination mode, the selected grid cell is turned into a content position and reported
     * before submitting. The second coordinate is sent one-based; with no cell selected, index 0
     * is used. The non-combination click statistic and the trade-place statistic are sent after
     * submitCondition has started validation.
     */
    private fun onSubmitClick() {
        if (viewModel.isCombinationMode) {
            val contentPosition = CombinationCondGridFragment.getContentCellPosition(
                viewModel.combinationCondCreateVM?.selectedCellIndex ?: 0
            )
            ConditionOrderTracker.reportComboCondSelectSaveClick(
                CondStatisticsUtil.condTypeSubCode(viewModel.condType),
                contentPosition.first,
                contentPosition.second + 1
            )
        }
        submitCondition()
        if (!viewModel.isCombinationMode) {
            CondStatisticsUtil.condorderClick(
                viewModel,
                "按钮位",
                "提交"
            )
        }
        CondStatisticsUtil.Trade_place_Click(viewModel)
    }

    /**
     * Hides the title bar in combination mode and sets the title from the adapter. The statements
     * inside run only when a title bar exists, and that includes seeding the default entrust-price
     * follow type.
     */
    private fun setupTitleBar() {
        // 标题
        getHsTitleBar()?.setVisible(!viewModel.isCombinationMode)
        getHsTitleBar()?.run {
            this@CondMainFragment.setTitle(mCondMainAdapter.getCondTitle(viewModel.isBatchSource()))

            val titleViewGroup = findViewById<ViewGroup>(R.id.left_view)
            // The back handler is attached to the first child of R.id.left_view. Batch-source and
            // combination pages close at once. Other pages show the abandon dialog, and its two
            // callbacks report 1 and 0 respectively.
            titleViewGroup.getChildAt(0).onMultiClickWithDefaults {
                if (viewModel.isBatchSource() || viewModel.isCombinationMode) {
                    activity.finish()
                    return@onMultiClickWithDefaults
                }
                CondStatisticsUtil.New_Cond_GiveUp(viewModel)
                CondDialogUtil.showAbandonTipsDialog(
                    activity,
                    {
                        CondStatisticsUtil.New_Cond_GiveUpClick(viewModel, 1)
                    },
                    {
                        CondStatisticsUtil.New_Cond_GiveUpClick(viewModel, 0)
                    })
            }
            viewModel.entrustPriceFollowTypeLiveData.value = mCondMainAdapter.getDefaultEntrustPriceType()
        }
    }

    /**
     * Called once from onCreateView after initView. Every LiveData observer is tied to
     * viewLifecycleOwner, so all of them are dropped when the view is destroyed. The two
     * combination observers exist only when initViewModel created combinationCondCreateVM.
     */
    private fun addObserver() {
        monitorHKRealTime { onRealtimeNotify(it) }
        transStockVM.stockLD.observe(viewLifecycleOwner, ::onStockSelected)
        futuresTradeVM.mainFuturesCodeLD.observe(viewLifecycleOwner, ::onMainFuturesSelected)
        viewModel.stockBeanLiveData.observe(viewLifecycleOwner, ::onStockBeanChanged)
        viewModel.mainlandRestrictionState.observe(viewLifecycleOwner, ::onRestrictionChanged)
        futuresTradeVM.maxBuySellAmountLD.observe(viewLifecycleOwner, ::onMaxBuySellAmount)
        futuresTradeVM.productInfoLD.observe(viewLifecycleOwner, ::onProductInfo)
        detailQuotationVM.stockQuoteLD.observe(viewLifecycleOwner, ::onStockQuote)
        viewModel.quotationWrapperBeanLiveData.observe(
            viewLifecycleOwner,
            ::onQuotationWrapper
        )
        // 买卖方向
        viewModel.buySellWayLiveData.observe(viewLifecycleOwner, ::onBuySellWayChanged)
        // 持仓成本
        viewModel.holdLD.observe(viewLifecycleOwner, ::onHoldChanged)

        // Any user-info update may change the account-open status, so the button is rebuilt with
        // the current direction.
        viewModel.userInfoUpdateLiveData.observe(viewLifecycleOwner) {
            updateBuyButton(viewModel.getBuySellWay())
        }
        viewModel.updatePopWindowsHeightBeanLiveData.observe(viewLifecycleOwner, ::onUpdatePopupHeight)
        viewModel.smoothSlidingUpPanelBeanLiveData.observe(viewLifecycleOwner, ::onSmoothPanelRequest)
        viewModel.condInvestStudyLiveData.observe(viewLifecycleOwner, ::onCondInvestStudy)
        // 价格间隔学习入口
        viewModel.drameTraInvestStudyLiveData.observe(
            viewLifecycleOwner,
            ::onDrameTraInvestStudy
        )

        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner, ::fillSubmitParam)

        viewModel.checkEnableSubmitCondOrderStatusLiveData.observe(
            viewLifecycleOwner, ::onCheckEnableSubmit
        )

        viewModel.submitCondOrderStatusLiveData.observe(
            viewLifecycleOwner, ::onSubmitStatus
        )

        // 组合条件单-关联股票
        viewModel.combinationCondCreateVM?.relationStockLD?.observe(
            viewLifecycleOwner, ::onRelationStockChanged
        )

        // 组合条件单-组合主股票类型
        viewModel.combinationCondCreateVM?.mainStockTypeLiveData?.observe(
            viewLifecycleOwner, ::onMainStockTypeChanged
        )
        // On each login-status emission the button is rebuilt. Futures with a local login also
        // re-query the position with isChangeStock true and refresh the futures data.
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) {
            updateBuyButton(viewModel.getBuySellWay())
            if (viewModel.stockType.isFutures() && TradeLoginHelper.isLoginLocally()) {
                viewModel.queryPosition(viewModel.stockBean?.windCode, true)
                futuresTradeVM.refreshWhenTransSucceed()
            }
        }
    }

    /**
     * A null amount is ignored. The position sign is derived from positionAmount before
     * updateBuyButton runs, and updateBuyButton then reads viewModel.positionStatus for the
     * restriction mapping.
     */
    private fun onMaxBuySellAmount(maxBuySellAmount: MaxBuySellAmount?) {
        maxBuySellAmount ?: return
        viewModel.positionStatusLiveData.value = CondModelUtil.getPositionSign(maxBuySellAmount.positionAmount)
        updateBuyButton(viewModel.getBuySellWay())
    }

    /**
     * Returns without change when productInfoBean or decInPrice is null. The scale is applied only
     * when the current stock type is a FuturesStockType; for other types the safe cast yields null
     * and nothing happens.
     */
    private fun onProductInfo(productInfoBean: ProductInfoBean?) {
        productInfoBean ?: return
        val scale = productInfoBean.decInPrice?.toInt() ?: return
        (viewModel.stockType as? FuturesStockType)?.setScale(scale)
    }

    private fun openAShareAccount() {
        TransAccountManager.openAShareAccount(activity)
    }

    private fun onStockQuote(it: StockInfoBean?) {
        viewModel.updateQuotation(it)
    }

    private fun openFuturesAccount() {
        TransAccountManager.openFuturesAccount(activity)
    }

    /**
     * Skips wrappers without a stockInfoBean, so the search layout keeps its last quote.
     */
    private fun onQuotationWrapper(it: QuotationWrapperBean?) {
        it?.stockInfoBean ?: return
        mBinding.stockSearchLayout.bindStockInfo(it.stockInfoBean)
    }

    private fun showOpenUsAccount() {
        TransAccountManager.showOpenUSAccount(requireActivity(), MainFragmentCallback(this))
    }

    /**
     * A null direction is ignored; otherwise the button is rebuilt for the new direction.
     */
    private fun onBuySellWayChanged(it: Int?) {
        it ?: return
        updateBuyButton(it)
    }

    /**
     * Re-emits the current direction on buySellWayLiveData, which triggers onBuySellWayChanged.
     * This happens only while the page is live and the caller passes true.
     */
    fun updateBuySellWayIfLive(it: Boolean) {
        if (isLive() && it) {
            viewModel.buySellWayLiveData.value = viewModel.getBuySellWay()
        }
    }

    /**
     * The cost price is refreshed for every update. Stock checks run only when the update carries
     * a non-blank code and marks a stock change.
     */
    private fun onHoldChanged(holdInfo: StockPositionInfoBean) {
        mBinding.stockSearchLayout.refreshCostPrice(
            holdInfo.stockCode,
            holdInfo.costPrice,
            holdInfo.currentAmount
        )
        if (holdInfo.stockCode.isNullOrBlank() || !holdInfo.isChangeStock) {
            return
        }
        // For holding-type conditions, non-combination pages reject a stock that is not held.
        // Combination pages reject it only if it is also absent from the combination. A rejection
        // shows a toast and skips the cross-market check.
        if (mCondMainAdapter.isHoldingCond()) {
            val errorMsg = if (viewModel.isCombinationMode) {
                val relatedStock = viewModel.stockBean
                if (relatedStock != null && !holdInfo.isHold && !viewModel.isStockInCombination(
                        relatedStock
                    )
                ) {
                    getString(R.string.ts_stocks_not_in_combination_nor_holding)
                } else {
                    null
                }
            } else {
                if (!holdInfo.isHold) mCondMainAdapter.getHoldingHint() else null
            }
            if (!errorMsg.isNullOrBlank()) {
                ToastUtil.showShortText(errorMsg)
                return
            }
        }
        val stockBean = viewModel.stockBean
        if (stockBean != null) {
            checkCrossMarketCombination(stockBean)
        }
    }

    /**
     * Condition type 3 gets a plain tips dialog with the server message. Every other type gets a
     * price-difference message built from condParamBean, with both price strings highlighted. In
     * both dialogs the left button dismisses and requests study content with 60.
     */
    private fun showErrorDialog(errorMsg: String?, condParamBean: CondParamBean?) {
        if (viewModel.condType == 3) {
            val errorDialog = DialogWidget(activity)
            errorDialog.addTitledContentView(
                ResourceUtils.getString(R.string.dialog_title_tips),
                errorMsg,
                true
            )
            errorDialog.setRightButton(
                ResourceUtils.getString(R.string.know)
            ) { onErrorDialogOk(errorDialog, it) }
            errorDialog.setLeftButton(
                ResourceUtils.getString(R.string.ts_view_rules)
            ) { onErrorRulesClick(errorDialog, this, it) }
            errorDialog.show()
        } else {
            val msg = ResourceUtils.getFormattedString(
                R.string.ts_price_difference_tips,
                condParamBean!!.entrustPriceShow,
                condParamBean.entrustPriceMinusSpread
            )
            val priceDifferenceDialog = DialogWidget(activity)
            val spannableMessage = SpannableString(msg)
            // The first price is found with indexOf and the second with lastIndexOf. If the two
            // strings are equal, two different occurrences are still highlighted.
            val entrustPriceStartIndex =
                msg!!.indexOf(condParamBean.entrustPriceShow!!)
            val entrustPriceEndIndex =
                entrustPriceStartIndex + condParamBean.entrustPriceShow!!.length
            val prevNewPriceStartIndex =
                msg.lastIndexOf(condParamBean.entrustPriceMinusSpread!!)
            val prevNewPriceEndIndex =
                prevNewPriceStartIndex + condParamBean.entrustPriceMinusSpread!!.length
            // Each span reaches one character beyond the number on each side. For example,
            // entrustPriceShow "10.5" found at index 8 has an end index of 12, so the span covers
            // 7 to 13.
            spannableMessage.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)),
                entrustPriceStartIndex - 1,
                entrustPriceEndIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableMessage.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.accent)),
                prevNewPriceStartIndex - 1,
                prevNewPriceEndIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            priceDifferenceDialog.addTitledContentView(
                ResourceUtils.getString(R.string.dialog_title_tips),
                spannableMessage,
                true
            )
            priceDifferenceDialog.setRightButton(
                ResourceUtils.getString(R.string.know)
            ) { onDialogOk(priceDifferenceDialog, it) }
            priceDifferenceDialog.setLeftButton(
                ResourceUtils.getString(R.string.ts_view_rules)
            ) { onRulesClick(priceDifferenceDialog, this, it) }
            priceDifferenceDialog.show()
        }
    }

    private fun onErrorDialogOk(errorDialog: DialogWidget, view: View) {
        errorDialog.dismiss()
    }

    /**
     * Null beans are ignored. Setting the tag to false makes the panel listener skip statistics
     * for the coming state change. The panel is expanded first, and the scroll waits 300 ms so the
     * layout settles before the anchor position is measured.
     */
    private fun onUpdatePopupHeight(updatePopWindowsHeightBean: CondUpdatePopWindowsHeightBean?) {
        if (updatePopWindowsHeightBean == null) return
        mBinding.slidingPanel.tag = false
        mBinding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
        mBinding.slidingPanel.postDelayed(
            { scrollToAnchorView(updatePopWindowsHeightBean, this) },
            300
        )
    }

    /**
     * Dismisses the dialog, then asks the view model for study content with argument 60, the same
     * as onRulesClick.
     */
    private fun onErrorRulesClick(
        errorDialog: DialogWidget,
        cond_Main: CondMainFragment,
        it: View,
    ) {
        errorDialog.dismiss()
        cond_Main.viewModel.queryDrameTraStudy(60)
    }

    /**
     * Scrolls just enough for a popup of the given height to fit below the anchor. The room below
     * is the screen height minus the anchor's top minus 36dp. For example, a screen of 2000 px, an
     * anchor top of 1500 and 108 px for 36dp leave 392 px, so a 600 px popup scrolls by 208; a
     * zero or negative gap means no scroll.
     */
    private fun scrollToAnchorView(
        updatePopWindowsHeightBean: CondUpdatePopWindowsHeightBean,
        cond_Main: CondMainFragment,
    ) {
        val locArray = IntArray(2) { 0 }
        updatePopWindowsHeightBean.anchorLocView.getLocationOnScreen(locArray)
        val gap = updatePopWindowsHeightBean.height - (ScreenUtils.getScreenHeight(cond_Main.context) - locArray[1] - UiUtil.dipToPxInt(36))
        if (gap > 0) {
            cond_Main.mBinding.scrollView.scrollBy(0, gap)
        }
    }

    private fun onDialogOk(priceDifferenceDialog: DialogWidget, view: View) {
        priceDifferenceDialog.dismiss()
    }

    private fun onSmoothPanelRequest(panelBean: EditTextRunnablePair) {
        smoothSlidePanel(panelBean)
    }

    private fun onRulesClick(priceDifferenceDialog: DialogWidget, cond_Main: CondMainFragment, it: View) {
        priceDifferenceDialog.dismiss()
        cond_Main.viewModel.queryDrameTraStudy(60)
    }

    /**
     * The help icon appears only when the bean has a non-empty redirect URL, and tapping it opens
     * that URL. A null bean or an empty URL hides the right view.
     */
    private fun onCondInvestStudy(bean: ADImgesBean.DataBean?) {
        getHsTitleBar()?.run {
            if (bean == null || TextUtils.isEmpty(bean.redirectUrl)) {
                setRightViewVisibility(View.GONE)
            } else {
                setRightViewVisibility(View.VISIBLE)
                addIconForRight(R.drawable.trans_cond_question) {
                    onHelpIconClick(this, bean, it)
                }
            }
        }
    }

    /**
     * Slides the panel to anchor 0 and reads the slide duration from the SlideAnchorResult passed
     * to smoothSlideToAnchor. With no animation the runnable runs at once. Otherwise the edit text
     * stays disabled until onSmoothPanelComplete runs after the duration.
     */
    private fun smoothSlidePanel(panelBean: EditTextRunnablePair) {
        val slideAnchorResult = SlideAnchorResult()
        mBinding.slidingPanel.smoothSlideToAnchor(0, slideAnchorResult)
        val slideDelayTime = slideAnchorResult.duration()
        if (slideDelayTime <= 0) {
            panelBean.runnable?.run()
            return
        }
        panelBean.editText?.isEnabled = false
        panelBean.editText?.postDelayed({ onSmoothPanelComplete(panelBean) }, slideDelayTime.toLong())
    }

    private fun onHelpIconClick(bar: HsTitleBar, bean: ADImgesBean.DataBean, it: View) {
        ProviderHub.openWebPage(bar.context, bean.redirectUrl)
    }

    /**
     * Re-enables the field before focusing it, because a disabled view cannot take focus. Only
     * then are the soft keyboard and the caller's runnable started.
     */
    private fun onSmoothPanelComplete(panelBean: EditTextRunnablePair) {
        panelBean.editText?.isEnabled = true
        panelBean.editText?.requestFocus()
        UiUtil.showSoftInputFor(panelBean.editText)
        panelBean.runnable?.run()
    }

    /**
     * Opens the study page only when the bean carries a non-empty redirect URL.
     */
    private fun onDrameTraInvestStudy(bean: ADImgesBean.DataBean?) {
        bean ?: return
        val redirectUrl = bean?.redirectUrl
        if (TextUtils.isEmpty(redirectUrl)) {
            return
        }
        ProviderHub.openWebPage(activity, redirectUrl)
    }

    /**
     * Re-queries the position for the current stock with isChangeStock false, so the hold checks
     * in onHoldChanged are skipped for this refresh. Futures also refresh their futures data.
     * Triggered by asset-change and stock-delivery events.
     */
    private fun refreshStockInfo() {
        with(viewModel) {
            val stockBean = stockBean
            queryPosition(stockBean?.windCode, isChangeStock = false)
            if (stockType.isFutures()) {
                this@CondMainFragment.futuresTradeVM.refreshWhenTransSucceed()
            }
        }
    }

    /**
     * Without quote permission for the data type, the panel is expanded and its touch disabled.
     * Quotes are then either released or refreshed, depending on needUnsubscribeQuote.
     */
    private fun onRealtimeNotify(data: RealtimeNotifyData?) {
        if (!QuotesPermissions.hasPermission(viewModel.stockDataType)) {
            setPanelExpanded(immediately = true)
        }
        if (viewModel.stockType.needUnsubscribeQuote()) {
            detailQuotationVM.releaseResources()
        } else {
            detailQuotationVM.refreshQuotes()
        }
    }

    /**
     * Does nothing until submitCondition has created a validator. It shows a cancelable loading
     * dialog; onSubmitStatus or a failed onCheckEnableSubmit dismisses it.
     */
    private fun submitCondOrder() {
        if (currentValidator != null) {
            LoadingDialog.show(activity)
            LoadingDialog.setCancelable(true)
            // Batch sources, and combination mode with type 12, submit directly in the fragment's
            // lifecycleScope. All other cases first ask the view model to check eligibility, and
            // that result returns through onCheckEnableSubmit.
            if (viewModel.isBatchSource() || (viewModel.isCombinationMode && viewModel.condType == 12)) {
                lifecycleScope.launch {
                    viewModel.submitCondOrder()
                }
            } else {
                viewModel.checkEnableSubmit()
            }
        }
    }

    /**
     * Runs as the observer of notifyFillCondSubmitParamLD and copies page state into condParamBean
     * and statisticsParamBean. It returns without changes when no stock is selected, and either
     * bean is skipped when null.
     */
    private fun fillSubmitParam(notFirstTime: Boolean?) {
        val stockBean = viewModel.stockBean ?: return

        viewModel.condParamBean?.run {
            condType = viewModel.condType
            this.stockBean = stockBean
            stockType = DataTypeStrategy.getStrategyByType(stockBean.dataType)
            isChangeBuy = viewModel.isBatchSource()
            condInfoBean = viewModel.condInfoBean
            lotSize = viewModel.stockInfo?.lotSize
            // The futures fields are filled only once product info has loaded; otherwise they keep
            // their previous values.
            val productInfo = futuresTradeVM.productInfoLD.value
            if (productInfo != null) {
                futuresDrameTra = productInfo.priceDecimalPoint
                isFutureSupportT1 = productInfo.isSupportT1?.toIntOrNull()
                futuresDecimalAmount = productInfo.decInPrice
            }
            stockSymbol = StockCodeUtils.boolToFlag(viewModel.isSpecialStock)
            isSupportTrade = viewModel.isCurrencyValid()
            // 子条件单标识
            combinationChildCond = viewModel.isCombinationMode
            // Outside combination mode the combination VM is null, so firstStage and
            // waitTriggerStage become false and enableChangeExchange becomes true.
            firstStage = viewModel.combinationCondCreateVM?.isFirstCellPosition() == true
            waitTriggerStage = viewModel.combinationCondCreateVM?.isCurrentStageActive == true
            combinationCondMainStockType = viewModel.combinationCondCreateVM?.mainStockType
            enableChangeExchange = viewModel.combinationCondCreateVM?.isCellSelectionValid() ?: true
        }

        viewModel.statisticsParamBean?.run {
            datatype = TextFormatUtils.valueOf(viewModel.stockDataType)
            marketTab_ID = CondStatisticsUtil.stockCategoryCode(viewModel.stockDataType)
            stock_ID = viewModel.stockBean?.windCode
        }
    }

    /**
     * Runs only in combination mode while the cell selection is invalid. The toast and statistic
     * fire only when the combination's main market type is known and differs from the new stock's
     * type.
     */
    private fun checkCrossMarketCombination(stockBean: StockBean) {
        if (!viewModel.isCombinationMode) {
            return
        }
        val relationStockMarket =
            viewModel.combinationCondCreateVM?.mainStockType
        if (viewModel.combinationCondCreateVM?.isCellSelectionValid() == false) {
            if (relationStockMarket != stockBean.getIStockType() && relationStockMarket != null) {
                val message =
                    ResourceUtils.getString(R.string.ts_nonsupport_across_market_combination)
                ToastUtil.showShortText(message)
                CondStatisticsUtil.condorderClick(
                    viewModel,
                    "股票搜索结果",
                    "股票",
                    message
                )
            }
        }
    }

    /**
     * Handles the eligibility check that submitCondOrder started. A null result is ignored and an
     * ok result submits.
     */
    private fun onCheckEnableSubmit(
        it: Ro?,
    ) {
        if (it == null) {
            return
        }
        if (it.ok) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.submitCondOrder()
            }
        } else {
            // On failure the loading dialog is dismissed. Code "7777" offers a continue dialog
            // whose confirm action submits anyway. Logout codes show nothing here, and any other
            // code shows the server message.
            LoadingDialog.dismissForActivity(activity)
            if (TextUtils.equals(it.respCode, "7777")) {
                CondDialogUtil.showContinueDialog(
                    activity,
                    it.respMsg,
                    {
                        viewLifecycleOwner.lifecycleScope.launch {
                            viewModel.submitCondOrder()
                        }
                    },
                    null
                )
            } else if (!TransLoginManager.isLogoutCode(it.respCode)) {
                CondDialogUtil.showMessageDialog(
                    activity,
                    it.respMsg,
                    viewModel.condParamBean!!
                )
            }
        }
    }

    /**
     * The order of steps matters. A fresh statistics bean and parameter bean are created, then
     * filled through the view model, and only then given to the validator, so validation sees the
     * current page state. Nothing is submitted until verify calls onSuccess.
     */
    private fun submitCondition() {
        viewModel.statisticsParamBean =
            StatisticsParamBean(viewModel.condType, viewModel.isCombinationMode, !viewModel.isBatchSource())
        viewModel.condParamBean = mCondMainAdapter.createCondParam()
        viewModel.notifyFillCondSubmitParam()
        CondStatisticsUtil.uploadClickSubmitCondStatistics(viewModel.statisticsParamBean!!)
        // 校验参数并开始提交条件单
        currentValidator = mCondMainAdapter.createValidator(
            activity,
            viewModel.condParamBean!!,
            viewModel
        )
        currentValidator?.verify(object : BaseValidator.VerifyCallback {
            override fun onSuccess() {
                // A null submit parameter ends the flow silently.
                val submitParam = currentValidator?.buildSubmitParam() ?: return
                viewModel.submitParamBean = submitParam
                if (viewModel.isCombinationMode) {
                    // Combination mode skips the confirm page and submits at once. The flag lets a
                    // later EnabledFlag event retry the submit if login intervenes.
                    waitingForLogin = true
                    submitCondOrder()
                    return
                }
                // 统一转成条件单
                val condInfoBean: CondInfoBean = ConvertCondParamUtil.convertToCondInfoBean(submitParam, viewModel.isBatchSource())
                // Other modes convert the submit parameter into a CondInfoBean and open the
                // confirm page, passing the lot size from the latest quotation if one exists.
                val quotationLotSize: Long? = viewModel.quotationWrapperBeanLiveData.value?.stockInfoBean?.lotSize
                CondConfirmFragment.start(activity, condInfoBean, quotationLotSize)
            }
        })
    }

    /**
     * The loading dialog is dismissed for every status. Status 1 runs the success flow, 2 the
     * failure flow, 3 adds the stock to the watch list, and 4 dismisses a parent
     * GeneralChildCondFragment.
     */
    private fun onSubmitStatus(
        it: InitLoadVM.LoadStatus,
    ) {
        LoadingDialog.dismissForActivity(activity)
        when (it.status) {
            1 -> {
                submitSuccessHandler(it)
            }

            2 -> {
                val errorMsg = it.errorMsg
                val errorCode = it.errorCode
                // If the restriction helper handles the error, only the failure report is sent; no
                // other dialog or statistic follows.
                if (RestrictionDialogHelper.handleRestrictionError(activity, errorCode, errorMsg)) {
                    reportSubmitResult(false, errorMsg)
                    return
                }
                // Error code 30001 and the OMS product code lead to showErrorDialog. Logout codes
                // start the login flow, and every other code shows a generic message dialog. All
                // three paths then record the failure statistic and the report.
                if (TextFormatUtils.parseInt(errorCode) == 30001
                    || errorCode == "TRADING.OMS-PRODUCT.B.0064"
                ) {
                    showErrorDialog(it.errorMsg, viewModel.condParamBean)
                } else if (TransLoginManager.isLogoutCode(errorCode)) {
                    TransLoginManager.loginOrRedirect(activity, null)
                } else {
                    CondDialogUtil.showMessageDialog(activity, errorMsg, viewModel.condParamBean!!)
                }

                CondStatisticsUtil.condorderconfirmResult(
                    viewModel.condParamBean!!,
                    TextFormatUtils.valueOf(
                        errorMsg
                    ),
                    "返回结果",
                    "下单失败"
                )
                reportSubmitResult(false, errorMsg)
            }

            3 -> {
                val stockBean = viewModel.stockBean
                if (stockBean != null) WatchList.addStock(
                    stockBean.windCode,
                    stockBean.dataType,
                    stockBean.stockName,
                    null,
                    null
                )

            }

            4 -> {
                val parentFragment = parentFragment
                val trackParent = (parentFragment as? GeneralChildCondFragment)
                trackParent?.dismiss()
            }
        }
    }

    /**
     * onSubmitSuccess may call activity.finish(), which only schedules closing, so the statistic
     * and the report after it still run.
     */
    private fun submitSuccessHandler(status: InitLoadVM.LoadStatus) {
        onSubmitSuccess()
        CondStatisticsUtil.condorderconfirmResult(
            viewModel.condParamBean!!,
            TextFormatUtils.valueOf(status.errorMsg),
            "返回结果",
            "下单成功"
        )
        reportSubmitResult(true, null)
    }

    private fun onRelationStockChanged(it: List<CellContentBean>?) {
        mBinding.stockSearchLayout.setStockFromCombination(it!!)
    }

    private fun onMainStockTypeChanged(it: Market2?) {
        mBinding.stockSearchLayout.mainStockType = it
    }

    /**
     * Reports the result using the stock held by transStockVM and the action caption for the
     * current direction.
     */
    private fun reportSubmitResult(isSuccess: Boolean, failureReason: String?) {
        val bean = transStockVM.getStock()
        val condType = SubmitButtonUtils.getActionCaption(viewModel.getBuySellWay())
        OptionChainStatistics.trackConditionTradeSubmitClick(
            bean?.dataType?.toString(),
            bean?.windCode,
            viewModel.stockType.getChineseName(),
            condType,
            isSuccess,
            failureReason
        )
    }

    /**
     * Builds the page in a fixed order. The title bar, panel, child fragments and search layout
     * are set up before loadArguments starts a stock search. The page-view statistic is sent last.
     */
    private fun initView() {
        setupTitleBar()
        setupSlidingPanel()
        // 股票档位
        addBrokerLevelsFragment()
        // 股票搜索框
        bindSearchLayout()
        // 股票行情组件
        addStockQuotesFragment()
        // The button and overlay are cached for the login toggles. Tapping the overlay starts the
        // unlock flow with loginCallback.
        buyButton = mBinding.buyButton
        loginOverlayView = mBinding.unlockText
        loginOverlayView?.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                executeIfUnlocked(getActivity(), true, loginCallback)
            }
        })
        // 标题控件模块
        mCondMainAdapter.bindModule(
            mBinding.triggerTitle,
            mBinding.entrustTitle
        )
        // 提示内容模块
        mCondMainAdapter.showTips(mBinding.tipsText)
        // 加载传递进来的参数信息
        loadArguments()
        // 打点
        val configId = when (viewModel.condType) {
            1 -> 2
            2 -> 6
            3 -> 4
            4 -> 5
            5 -> 3
            12 -> 1
            else -> null
        }
        CondStatisticsUtil.New_Cond_View(viewModel, configId)
    }

    /**
     * Except for source type three, which accepts every stock as given, this filters new
     * selections. A stock with the same code as the current one is ignored. Switching away from an
     * existing stock resets sourceType to 0. Futures are rejected in combination mode.
     */
    private fun onStockSelected(stockBean: StockBean?) {
        if (!viewModel.isSourceTypeThree) {
            val vmStockCode = viewModel.stockBean?.windCode
            val stockCode = stockBean?.windCode
            if (TextUtils.equals(vmStockCode, stockCode)) {
                return
            }
            if (!TextUtils.isEmpty(vmStockCode) && TextUtils.equals(vmStockCode, stockCode).not()) {
                viewModel.sourceType = 0
            }
            if (stockBean?.isFuturesStock() == true && viewModel.isCombinationMode) { // 组合条件单不支持期货
                ToastUtil.showShortText(ResourceToolExt.toResStr(R.string.ts_futures_no_supurt_combination))
                return
            }
            // A main-futures code is not set directly. queryMainFuturesCode resolves it, and
            // mainFuturesCodeLD delivers the result to onMainFuturesSelected, which passes it to
            // transStockVM.setStock.
            if (stockBean?.isMainFutures() == true) {
                futuresTradeVM.queryMainFuturesCode(
                    stockBean.windCode,
                    stockBean.dataType
                )
                return
            }
        }
        viewModel.setStockBean(stockBean)
    }

    /**
     * A null result shows a message dialog. setStock is still called with the same value
     * afterwards.
     */
    private fun onMainFuturesSelected(stockBean: StockBean?) {
        if (stockBean == null) {
            ResourceUtils.getString(R.string.ts_null_main_futures_tip).showMessageDialog(requireActivity())
        }
        transStockVM.setStock(stockBean)
    }

    /**
     * Every change re-expands the panel and switches the quote source, including to null. For a
     * non-null stock, a pre-filled CondInfoBean switches the search layout into change or copy
     * display, chosen by batch source.
     */
    private fun onStockBeanChanged(stockBean: StockBean?) {
        resetSlidingPanel()
        stockBean?.let {
            viewModel.condInfoBean?.run {
                if (viewModel.isBatchSource()) {
                    mBinding.stockSearchLayout.setChangeUI(stockName)
                } else {
                    mBinding.stockSearchLayout.setCopyUI(stockName)
                }
            }
            mBinding.stockSearchLayout.stockBean = it
            // The position is queried unless the stock is futures and no local login exists.
            // Futures stocks also load product info, which feeds onProductInfo and
            // fillSubmitParam.
            if (!viewModel.stockType.isFutures() || TradeLoginHelper.isLoginLocally()) {
                viewModel.queryPosition(it.windCode, true)
            }
            if (it.isFuturesStock()) {
                futuresTradeVM.queryProductInfo(
                    stockBean.windCode,
                    stockBean.dataType
                )
            }
        }
        detailQuotationVM.switchStock(stockBean)
    }

    /**
     * Stores the new restriction state, then refreshes the tip and the button, both of which read
     * the stored copy.
     */
    private fun onRestrictionChanged(state: MainlandRestrictionUiState?) {
        mainlandRestrictionState = state!!
        refreshRestrictionTip()
        updateBuyButton(viewModel.getBuySellWay())
    }

    /**
     * Reads the initial stock either from a parcelable CondInfoBean under "cond_trade_bean" or
     * from separate stock_code, stock_name and data_type arguments. An empty code sets a null
     * stock directly; otherwise a search by stock info is started. The page view is tracked with
     * the resolved data type in both cases.
     */
    private fun loadArguments() {
        val condInfoBean = arguments?.getParcelable<CondInfoBean>("cond_trade_bean")
        var securityCode: String? = null
        var stockName: String? = null
        var dataType: Int
        viewModel.condInfoBean = condInfoBean
        if (condInfoBean != null) {
            if (TextFormatUtils.isEmpty(condInfoBean.securityCode)) {
                viewModel.setStockBean(null)
            } else {
                transStockVM.performSearchByStockInfo(
                    condInfoBean.securityCode,
                    condInfoBean.stockName,
                    TextFormatUtils.parseInt(condInfoBean.dataType)
                )
            }
            securityCode = condInfoBean.securityCode
            stockName = condInfoBean.securityName
            dataType = TextFormatUtils.parseInt(condInfoBean.dataType)

            // A stored direction of 0 leaves the current direction untouched.
            if (condInfoBean.buyOrSellInt.toInt() != 0) {
                viewModel.buySellWayLiveData.value = condInfoBean.buyOrSellInt
            }
        } else {
            securityCode = arguments?.getString("stock_code", "")
            stockName = arguments?.getString("stock_name", "")
            val type = arguments?.getInt("data_type") ?: 0
            dataType = type
            if (TextFormatUtils.isEmpty(securityCode)) {
                viewModel.setStockBean(null)
            } else {
                transStockVM.performSearchByStockInfo(securityCode, stockName, type)
            }
        }

        OptionChainStatistics.trackConditionTradePageView(
            dataType.toString(),
            securityCode,
            DataTypeStrategy.getStrategyByType(dataType)
                .getChineseName()
        )
    }

    /**
     * Only the enabled flag and alpha change; the label and click listener set by updateBuyButton
     * stay in place.
     */
    private fun applyButtonState(
        buttonState: RestrictionButtonState,
    ) {
        mBinding.buyButton.isEnabled = buttonState.enabled
        mBinding.buyButton.alpha = buttonState.alpha
    }

    /**
     * Disables panel touch, marks the next settled state as programmatic so the listener records
     * no statistic, and expands the panel.
     */
    private fun setPanelExpanded(immediately: Boolean) {
        mBinding.slidingPanel.setTouchEnabled(false)
        mBinding.slidingPanel.tag = false
        mBinding.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
    }

    private fun resetSlidingPanel() {
        setPanelExpanded(false)
    }

    /**
     * Only non-combination pages get the levels/broker fragment. It shares this fragment's view
     * models and sliding panel, and takes this page as its delegate.
     */
    private fun addBrokerLevelsFragment() {
        if (!viewModel.isCombinationMode) {
            var quoteFragment = TransLevelsBrokerFragment()
            quoteFragment.bindViewModels(this)
            quoteFragment.bindPanelLayout(mBinding.slidingPanel)
            quoteFragment.setPageDelegate(this)
            childFragmentManager.beginTransaction()
                .replace(R.id.containerLevelsBroker, quoteFragment)
                .commit()
        }
    }

    /**
     * The quotes fragment is chosen by condition type and combination mode, and each toggle
     * requests a relayout of this page. commitAllowingStateLoss lets the transaction run even
     * after state has been saved.
     */
    private fun addStockQuotesFragment() {
        var quotesFragment = OptionStockQuotesFragment.getConditionFragment(viewModel.condType, viewModel.isCombinationMode)
        quotesFragment.setOnToggleListener(object : OptionStockQuotesFragment.ToggleListener {
            override fun onToggle() {
                view?.requestLayout()
            }
        })
        childFragmentManager
            .beginTransaction()
            .replace(R.id.stockLayout, quotesFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Makes the scroll view the panel's scrollable child, starts with touch disabled, and keeps
     * the search popup positioned while the panel slides. Anchored and collapsed states reset the
     * scroll to the top.
     */
    private fun setupSlidingPanel() {
        mBinding.slidingPanel
            .setScrollableView(mBinding.scrollView)
        mBinding.slidingPanel.setTouchEnabled(false)
        mBinding.slidingPanel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                mBinding.stockSearchLayout.updateSearchPopupWindow()
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState,
            ) {
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED ||
                    newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                ) {
                    mBinding.slidingPanel.requestDisallowInterceptTouchEvent(false)
                    mBinding.scrollView.scrollTo(0, 0)
                }
                if (newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                    // A tag of false marks a programmatic change. That change is skipped once and
                    // the tag reset to true, so only later user slides are reported.
                    if (mBinding.slidingPanel.tag == false) {
                        mBinding.slidingPanel.tag = true
                    } else {
                        val percent = mBinding.slidingPanel.slideOffset
                        if (panelOffset != percent) {
                            // A smaller offset than last time gets the first label. For example,
                            // going from 1.0 to 0.3 reports "展开".
                            val Cond_State = if (panelOffset > percent) {
                                "展开"
                            } else {
                                "收起"
                            }
                            // HK stocks map offset 1 to "0档", offsets in (0.5, 1) to "5档", (0,
                            // 0.5] to "10档" and anything else to "经纪档". Other markets report "1档"
                            // for US at 0, "5档" for non-US at 0, and "0档" for any non-zero offset.
                            var Cond_AmountType = "5档"
                            if (viewModel.stockType.isHk()) {
                                if (percent != 1f) {
                                    if (!(percent > 0.5f && percent < 1f)) {
                                        Cond_AmountType = if (percent > 0f && percent <= 0.5f) "10档" else "经纪档"
                                    }
                                } else {
                                    Cond_AmountType = "0档"
                                }
                            } else if (percent == 0f) {
                                if (viewModel.stockType.isUs()) {
                                    Cond_AmountType = "1档"
                                }
                            } else {
                                viewModel.stockType.isUs()
                                Cond_AmountType = "0档"
                            }
                            CondStatisticsUtil.Cond_Page_BidAsk_Click(
                                viewModel,
                                Cond_State,
                                Cond_AmountType
                            )
                        }
                    }
                    // Updated for every settled state, skipped ones included, so the next
                    // comparison starts from where the panel actually rests.
                    panelOffset = mBinding.slidingPanel.slideOffset
                }
            }
        })

        // The panel treats a touch as handled only when the search layout's slidingTouch returns
        // 1.
        mBinding.slidingPanel.setCustomTouchListener {
            return@setCustomTouchListener mBinding.stockSearchLayout.slidingTouch(it) == 1
        }
    }

    /**
     * Binds the search layout to both the stock-search and quote view models. Condition searches
     * use search type 3. The layout gets the combination flag, the condition type and the
     * callbacks for selection, focus and relayout.
     */
    private fun bindSearchLayout() {
        mBinding.stockSearchLayout.bindTransStockModel(transStockVM, this)
        mBinding.stockSearchLayout.bindTransStockModel(detailQuotationVM, this)
        if (mCondMainAdapter.isConditionSearch()) {
            mBinding.stockSearchLayout.setSearchType(3)
        }
        // 组合条件单设置
        mBinding.stockSearchLayout.combinationChildCond = viewModel.isCombinationMode
        mBinding.stockSearchLayout.condType = viewModel.condType
        // 设置选中股票事件
        mBinding.stockSearchLayout.onSelectedOneStock = ::onStockSelectedFromSearch
        // 搜索框获取焦点时，面板向上滑动
        mBinding.stockSearchLayout.onFocusForSmoothSlidingUpPanel = ::onSearchFocus
        // 搜索框重新赋值时，重新布局
        mBinding.stockSearchLayout.notifyToChangTopViewHeight = ::requestParentLayout
        // 打点
        mBinding.stockSearchLayout.clickGrowningIOForCondition = { stockBean, isHold, stateString ->
            CondStatisticsUtil.condorderClick(
                viewModel,
                "股票搜索结果",
                if (isHold) "持仓" else stateString
            )
        }
        // Both the minute and the K-line callback come from the same ProviderHub.getQuotesHelper()
        // call.
        val minutesFragmentCallback = ProviderHub.getQuotesHelper()
        val klineFragmentCallback = ProviderHub.getQuotesHelper()
        mBinding.stockSearchLayout.setMinutesFragment(
            childFragmentManager,
            minutesFragmentCallback!!,
            klineFragmentCallback!!
        )
    }

    private fun onStockSelectedFromSearch(stockBean: StockBean?) {
        // Search results go through transStockVM, so they reach onStockSelected through stockLD.
        transStockVM.setStock(stockBean, true)
    }

    private fun onSearchFocus(
        editText: EditText,
        runnable: Runnable
    ) {
        // Wraps the focused field and its follow-up action so smoothSlidePanel can delay both
        // until the slide ends.
        smoothSlidePanel(EditTextRunnablePair(editText, runnable))
    }

    private fun requestParentLayout() {
        view?.requestLayout()
    }

    override fun onPause() {
        super.onPause()
        HandlerUtil.post {}
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Quote resources are released while the page is hidden; notifyVisible refreshes them when
        // it returns.
        detailQuotationVM.releaseResources()
    }

    /**
     * Runs on every visibility. It reloads the restriction, page data and quotes, and starts the
     * US option session hook for US options. It also refreshes the login overlay. Repeat visits
     * report the page view with a null config id, while the first view is reported by initView.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        DerivativesStudyUtil.showPendingStudyTips()
        loadMainlandRestriction()
        viewModel.loadData()
        detailQuotationVM.refreshQuotes()
        if (MarketTypeChecker.isUsOption(viewModel.stockDataType.toString())) {
            OptionTradeSessionUtil.triggerOptionPageWillAppear()
        }
        // 刷新登录遮罩层状态
        updateLoginButtons()
        if (!isFirst) {
            CondStatisticsUtil.New_Cond_View(viewModel, null)
        }
    }

    override fun interceptPanel() {
        mBinding.slidingPanel.setIntercept()
    }

    override fun getPageTitle(): String? {
        return "创建条件单页"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        //根据页面做特殊处理。
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        mBinding = ConditionMainBinding.inflate(inflater)

        // initView runs before addObserver, so the views and child fragments exist before any
        // LiveData value is delivered. register here is paired with unregister in onDestroyView.
        initView()
        addObserver()
        EntrustPriceUtil.register(this)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EntrustPriceUtil.unregister(this)
    }

    /**
     * Reads the launch arguments. The fallbacks 1 and 0 apply only when arguments is null, because
     * a Bundle without "cond_type" makes getInt return 0. The adapter created here picks the view
     * model class and later supplies titles, params and validators.
     */
    override fun initViewModel(): CondVM {
        val condType = arguments?.getInt("cond_type") ?: 1
        val condOrderFrom = arguments?.getInt("cond_order_from") ?: 0
        val condSourceType = arguments?.getInt("cond_source_type", 0) ?: 0
        val isCombinationCondition = arguments?.getBoolean("is_combination_child_cone") == true
        mCondMainAdapter = CondMainAdapter(this, condType, isCombinationCondition)
        transStockVM = createVM(TransStockVM::class.java)
        detailQuotationVM = createVM(DetailQuotationVM::class.java)
        buyingPowerVM = createVM(BuyingPowerVM::class.java)
        futuresTradeVM = createVM(FuturesTradeVM::class.java)

        // The sub view models are injected into CondVM so both sides share the same instances.
        return mCondMainAdapter.getViewModel(this).apply {
            buyingPowerVM = this@CondMainFragment.buyingPowerVM
            transStockVM = this@CondMainFragment.transStockVM
            futuresTradeVM = this@CondMainFragment.futuresTradeVM
            this.condType = condType
            condMode = condOrderFrom
            isCombinationMode = isCombinationCondition
            sourceType = condSourceType
            // Only combination pages look up CombinationCondCreateVM, using the fixed scope key.
            // Every combination-specific null check in this class depends on this.
            if (isCombinationCondition) {
                // 初始化组合条件参数
                combinationCondCreateVM = (
                    getScopeViewModel(
                        "combination_cond_create_vm_scope",
                        CombinationCondCreateVM::class.java
                    )
                )
            }
        }
    }

    override fun isLive(): Boolean {
        return super.isLive()
    }

    /**
     * Batch sources show the change toast and close. Other sources show the commit toast. Source
     * types zero and three, and type one with finish_to_cond_list set, open the condition list
     * before closing; any other source closes without it.
     */
    private fun onSubmitSuccess() {
        if (viewModel.isBatchSource()) {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.ts_change_success))
        } else {
            ToastUtil.showShortText(ResourceUtils.getString(R.string.ts_condition_commit_success))
            if (!viewModel.isSourceTypeZero
                && !viewModel.isSourceTypeThree
            ) {
                if (viewModel.isSourceTypeOne) {
                    val needFinishToCondRecord: Boolean =
                        arguments?.getBoolean("finish_to_cond_list") ?: false
                    if (!needFinishToCondRecord) {
                        activity.finish()
                        return
                    }
                } else {
                    activity.finish()
                    return
                }
            }

            // 跳转至条件单记录页面
            CondOrderListFragment.start(
                activity,
                TextFormatUtils.NULL_CHAR_STRING,
                true,
                1,
                viewModel.condType == 10
            )
        }
        activity.finish()
    }

    companion object {
        /**
         * Wraps the given bundle as arguments. initViewModel and loadArguments read their keys
         * from it.
         */
        fun newInstance(bundle: Bundle?): CondMainFragment {
            val fragment = CondMainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lets the unlock flow reach this page's activity and lifecycle and stores the trans-login
     * callback it hands over. Cancelling clears waitingForLogin so no submit resumes, and any
     * result dismisses the loading dialog.
     */
    private val loginCallback = object : IAndroidLoginCallback {
        private var transLoginCallback: ITransLoginCallback? = null
        override fun getTransActivity(): FragmentActivity? = getActivity()
        override fun getUILifecycle(): Lifecycle? = lifecycle
        override fun setLoginCallback(callback: ITransLoginCallback?) {
            transLoginCallback = callback
        }
        override fun getLoginCallback(): ITransLoginCallback? = transLoginCallback
        override fun onUserCancel() {
            LoadingDialog.dismiss()
            waitingForLogin = false
        }
        override fun onLoginResult(success: Boolean) = LoadingDialog.dismiss()
    }

    /**
     * Only biz type "6" refreshes the position and futures data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        if (bus.bizType == "6") {
            refreshStockInfo()
            HSKLog.d("收到资产变更推送", "条件单页-主页面")
        }
    }

    /**
     * Subscribed with priority 10. While not resumed, it only drops a pending submission. A
     * disabled flag restarts the unlock flow with false. An enabled flag resumes a pending submit
     * unless TransLoginPreferenceManager.isTabUnlock is set, then clears the flag and refreshes
     * the overlay.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    fun onEventBus(transLogin: EnabledFlag) {
        if (!isResumed) {
            waitingForLogin = false
            return
        }
        LoadingDialog.dismiss()
        if (!transLogin.isEnabled) {
            executeIfUnlocked(getActivity(), false, loginCallback)
            return
        }
        if (waitingForLogin) {
            if (!TransLoginPreferenceManager.isTabUnlock) {
                submitCondOrder()
            }
            waitingForLogin = false
        }
        updateLoginButtons() // 登录成功后更新UI显示
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(bus: StockDeliverInfo) {
        // Stock delivery events trigger the same refresh as asset changes.
        refreshStockInfo()
    }

    /**
     * Submits first, then sets waitingForLogin, so an EnabledFlag event that follows can submit
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(confirmToTrade: EntrustPriceUtil.Callback?) {
        submitCondOrder()
        waitingForLogin = true
    }
}
