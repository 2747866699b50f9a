package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodLogic
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.placeorder.bus.PlaceOrderResultEvent
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerVM
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.premkt.PreMktSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.RelativeNormalStockVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransOrderSupportVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.CommitOrderUtil
import com.dordevo.trade.placeorder.entrust.ComboLegParamsBuilder
import com.dordevo.trade.placeorder.entrust.IPOModel
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.search.TradeSearchFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.event.OptionChainStatistics
import databinding.FragmentPlaceOrderBinding
import kotlinx.coroutines.launch
import app.network2.NoticeCondition
import org.greenrobot.eventbus.EventBus

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition,
    IBracketCondRemind {

    private var tradeSearchFragment: TradeSearchFragment? = null
    private var commitOrderUtil: CommitOrderUtil? = null
    lateinit var mBinding: FragmentPlaceOrderBinding
    private lateinit var stockPriceEditText: StockPriceEditText
    /**
     * These lateinit view models must be assigned before entrust runs; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var placeOrderVM: PlaceOrderVM
    lateinit var transStockVM: TransStockVM
    private lateinit var buyingPowerVM: BuyingPowerVM
    private lateinit var transOrderSupportVM: TransOrderSupportVM
    private lateinit var shortInfoVM: ShortInfoVM
    private lateinit var preMktSupportVM: PreMktSupportVM
    private lateinit var relativeNormalStockVM: RelativeNormalStockVM
    lateinit var binSelectorVM: BinSelectorVM
    private lateinit var futuresTradeVM: FuturesTradeVM

    private val ipoModel = IPOModel()

    companion object {

        // The bundle is set as the fragment arguments, which Android restores when it recreates
        // the fragment, unlike constructor parameters.
        @JvmStatic
        fun newInstance(bundle: Bundle?): PlaceOrderFragment {
            val placeOrderFragment = PlaceOrderFragment()
            placeOrderFragment.arguments = bundle
            return placeOrderFragment
        }

        // This builds the fragment exactly as newInstance does; any modify-specific setup has to
        // come from the bundle contents.
        @JvmStatic
        fun newInstanceForModify(bundle: Bundle?): PlaceOrderFragment {
            val placeOrderFragment = PlaceOrderFragment()
            placeOrderFragment.arguments = bundle
            return placeOrderFragment
        }
    }

    class SuccessEvent(val success: Boolean) : Events()

    override fun entrust(entrustBs: Int, forced: Boolean) {
        /**
         * The coroutine is tied to the fragment's lifecycle, so a submit still waiting on the
         * suspending calls below is cancelled once that lifecycle is destroyed.
         */
        lifecycleScope.launch {
            val tradeQuoteBean = placeOrderVM.logic.getTradeQuoteBean()
            // When following the rival price, take the quote's buy (1) or sell (2) price instead of the typed one
            val entrustPrice = if (mBinding.bizContentBinding.priceEditText.isFollowRival) {
                // Any entrustBs other than 1 or 2 leaves the price null while following the rival
                // price.
                when (entrustBs) {
                    1 -> placeOrderVM.logic.buySellPrice.first
                    2 -> placeOrderVM.logic.buySellPrice.second
                    else -> null
                }
            } else {
                mBinding.bizContentBinding.priceEditText.priceText
            }
            val isUsOption = MarketTypeChecker.isUsOptionCompose(placeOrderVM.logic.dataType)

            // The bean is built only after awaitMainlandRestrictionParams returns. supportFlag and
            // stockTypeLiveData must already hold values, or the non-null assertions throw.
            val bean = PlaceOrderVerifyBean(
                stockBean = getCurrentStock(),
                relativeStockCode = relativeNormalStockVM.getRelativeStockCode(),
                entrustBs = entrustBs,
                entrustPrice = entrustPrice,
                minusSpread = mBinding.bizContentBinding.priceEditText.minusSpread,
                sellQty = mBinding.bizContentBinding.quantityInput.count,
                tradeQuoteBean = tradeQuoteBean,
                needBorrowStock = placeOrderVM.logic.orderBorrowJudgeInfo,
                entrustOrderType = presenter.getEntrustType(),
                maxAvailableAssetBean = buyingPowerVM.maxAvailableAssetLiveData.value,
                ordersSearchInfo = placeOrderVM.getEntrustOrder(),
                shortInfoVM = shortInfoVM,
                forced = forced,
                isSmartRoute = transOrderSupportVM.supportFlag.value!!,
                orderValidityType = placeOrderVM.logic.orderValidityFlow.value,
                tradePeriodType = placeOrderVM.logic.tradePeriodOwner.tradePeriodTypeFlow.value,
                tradePeriodMsg = TradePeriodLogic.getTradePeriodName(
                    placeOrderVM.logic.tradePeriodTypeFlow.value?.type, placeOrderVM.logic.dataType
                ).first.toLocal(),
                futuresTradeInfo = if (transStockVM.stockTypeLiveData.value!!.isFutures()) futuresTradeVM else null,
                isUsOption = isUsOption,
                // 3 legs for US option combos, otherwise a single leg
                comboLegType = if (isUsOption) 3 else 1,
                onNoticeCondition = null,
                comboLegParams = if (isUsOption) {
                    ComboLegParamsBuilder.buildComboLegParams(
                        getCurrentStock()?.windCode,
                        buyingPowerVM.maxAvailableAssetLiveData.value
                    )
                } else {
                    null
                },
                onBracketCondRemind = null,
                isConditionOrder = false,
                orderMainlandRestrictionParams = placeOrderVM.awaitMainlandRestrictionParams()
            )

            val util = CommitOrderUtil(bean, lifecycleScope)
            util.startOrder(ipoModel, requireActivity()) { isSuccess, verifyBean, prevExec, errCode, msg, entrustId ->
                if (!isLive()) {
                    // A result that arrives after the fragment is no longer live is dropped
                    // entirely, with no refresh, event, statistics or reset of commitOrderUtil.
                    return@startOrder
                }
                // The screen is refreshed and the result event is posted for every outcome, before
                // branching on success.
                onRefresh()
                EventBus.getDefault().post(
                    PlaceOrderResultEvent(
                        isSuccess, errCode, msg, entrustId, verifyBean.finalClickBs
                    )
                )
                getPresenter().refreshQuantityLimit(true)
                if (isSuccess) {
                    handleVerifyResult(verifyBean, entrustId)
                } else {
                    // A null message is passed on as an empty string.
                    handlePlaceOrderError(verifyBean, prevExec, errCode, msg ?: "")
                }

                // Clears the reference kept for the in-flight submit once its result has been
                // handled.
                commitOrderUtil = null
                val dataType = placeOrderVM.logic.dataType
                val stockCode2 = placeOrderVM.logic.stockCode
                val activeOptionChainFragmentId = OptionStrategyUtil.getStrategyName("")
                OptionChainStatistics.trackTradeSubmitClick(
                    dataType,
                    stockCode2,
                    activeOptionChainFragmentId,
                    TradeStatisticsFieldConvertor.toStatisticsType(placeOrderVM.logic.dataType),
                    SubmitButtonUtils.getEntrustBsType(entrustBs),
                    isSuccess,
                    msg
                )
            }
            // Holds the util only after startOrder has been called, so the reference covers the
            // wait for the result callback.
            commitOrderUtil = util
        }
    }
}
