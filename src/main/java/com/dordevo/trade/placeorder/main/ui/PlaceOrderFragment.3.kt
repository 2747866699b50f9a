package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle
import android.view.View
import trade.binding.TransBuyBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.vm.HBCANUtil
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.mainland.RestrictionDialogHelper
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.eventstatitics.TradeStatisticsFieldConvertor
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.PlaceOrderRemindHelper
import com.dordevo.trade.placeorder.entrust.bean.Executive
import com.dordevo.trade.placeorder.entrust.bean.FuturesTradeParam
import com.dordevo.trade.placeorder.entrust.bean.NormalTransactionParam
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.interf.IBracketCondRemind
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.main.vm.TransBuy
import com.dordevo.trade.placeorder.search.TradeSearchFragment
import com.dordevo.trade.placeorder.util.PlaceOrderDialogUtil
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.LazyFragment
import app.invest.InvestTipProvider
import app.json.JsonUtils2
import app.network2.NoticeCondition
import router.ProviderHub

@Instrumented
class PlaceOrderFragment : LazyFragment<TransBuy.Presenter>(), TransBuy.View, NoticeCondition,
    IBracketCondRemind {

    private var tradeSearchFragment: TradeSearchFragment? = null

    private lateinit var mBinding: TransBuyBinding

    private lateinit var placeOrderVM: PlaceOrderVM

    private var priceEditText: StockPriceEditText? = null


    /**
     * 委托价格：跟随对手价时取买卖价，组合单卖出方向取第二个价格，取不到时用输入框的价格
     */
    private fun getEntrustPriceStr(): String? {
        // When the price view is not following the rival price, the typed text is used as is and
        // the buy/sell pair is never read.
        if (!mBinding.bizContentBinding.entrustPriceView.isFollowRival) {
            return mBinding.bizContentBinding.entrustPriceView.priceText
        }
        val buySellPrice = placeOrderVM.logic.buySellPrice
        val price = if (MarketTypeChecker.isComboType(placeOrderVM.logic.dataType)) {
            // For combo orders, direction entrustBs 2 takes the second value of the buy/sell pair;
            // every other direction, and every non-combo order, takes the first.
            if (placeOrderVM.logic.currentComboDirection()?.entrustBs == 2) {
                buySellPrice.second
            } else {
                buySellPrice.first
            }
        } else {
            buySellPrice.first
        }
        // If the chosen side of the pair is null, this falls back to the text in the price input.
        return price ?: mBinding.bizContentBinding.entrustPriceView.priceText
    }

    private fun showTitleContentDialog(respMsg: String, prevExe: Executive<out IBean>) {
        val jsonObject = JsonUtils2.parseObject(respMsg)
        // If respMsg does not parse to an object, title and content fall back to empty strings and
        // the dialog still shows.
        val title = jsonObject?.getString("title") ?: ""
        val content = jsonObject?.getString("content") ?: ""
        // The ctm callback disables remind 157, and the pos callback resubmits with bit 0x02
        // cleared.
        OrderDialogUtil.S(
            requireContext(),
            title,
            content,
            ctm = {
                PlaceOrderRemindHelper.disableRemind157()
            },
            pos = {
                continueWithoutPromptMask2(prevExe)
            })
    }

    private fun clearContainerViews(placeOrderFragment: PlaceOrderFragment) {
        placeOrderFragment.mBinding.adLayout.removeAllViews()
    }

    private fun getStatisticsCode(): Int {
        return TradeStatisticsFieldConvertor.mapFillStatusWithPosition(
            placeOrderVM.placeOrderFrom, placeOrderVM.bringInFlag
        )
    }

    /**
     * 底部bar点击事件上报
     */
    private fun reportBottomTabEvent(tabNum: Int) {
        // Tab 1 maps to today's orders and tab 2 to conditional orders; any other number is
        // reported as positions.
        val tabStr = when (tabNum) {
            1 -> {
                "今日委托"
            }

            2 -> {
                "条件单"
            }

            else -> {
                "持仓"
            }
        }
        EventStatisticsTrade.reportModuleClick(presenter3.stockType.getExchangeType(null), "底部tab位", tabStr)
        EventStatisticsTrade.reportOrderPageView(
            !TradeAccountChecker.isAccountExists(),
            getStatisticsCode(),
            TradeStatisticsFieldConvertor.exchangeTypeId(presenter3.stockType.getExchangeType(null)),
            tabStr
        )
    }


    /**
     * 弹框去除remind位
     */
    private fun continueWithoutPromptMask2(executive: Executive<*>) {
        val transactionParam: NormalTransactionParam? = executive as? NormalTransactionParam
        transactionParam?.let {
            // Clears only bit 0x02 and keeps the other prompt bits, then resubmits. For example, a
            // mask of 3 becomes 1. Anything that is not a NormalTransactionParam is dropped
            // without resubmitting.
            it.tradePromptMask = it.tradePromptMask and 0x02.inv()
            it.exe()
        }
    }

    /**
     * 弹框去除remind位
     */
    private fun continueWithoutPromptMask1(executive: Executive<*>) {
        if (executive is NormalTransactionParam) {
            // Clears only bit 0x01 before resubmitting. For example, a mask of 3 becomes 2. Only
            // normal and futures params are resubmitted; any other executive is ignored.
            executive.tradePromptMask = executive.tradePromptMask and 0x01.inv()
            executive.exe()
        } else if (executive is FuturesTradeParam) {
            executive.tradePromptMask = executive.tradePromptMask and 0x01.inv()
            executive.exe()
        }
    }

    private fun handlePlaceOrderError(
        placeOrderVerifyBean: PlaceOrderVerifyBean,
        prevExe: Executive<out IBean>,
        errCode: String,
        msg: String
    ) {
        var msg = msg
        val code2 = parseIntValue(errCode)

        // This runs before any early return, so the tab switch happens for every error.
        switchToTabIfNeeded(false)

        // A handled restriction error returns here, so no further dialog is shown and
        // reportVerifyFailure is skipped.
        if (RestrictionDialogHelper.handleRestrictionError(context, errCode, msg)) {
            return
        }

        // Branches that reassign msg send the fixed text, not the server text, to
        // reportVerifyFailure.
        if (code2 == 30001 || errCode == "TRADING.OMS-PRODUCT.B.0064") {
            //委托价格有问题
            PlaceOrderDialogUtil.showPriceDifferenceDialog(
                activity,
                placeOrderVerifyBean.priceFormatStr,
                placeOrderVerifyBean.priceUnitStr
            )
            msg =
                "您的委托价${placeOrderVerifyBean.priceFormatStr}不是最小价位变动值${placeOrderVerifyBean.priceUnitStr}的整数倍，不符合该价格范围的报价规则。"
        } else if (code2 == 30005 && view != null) {
            PlaceOrderDialogUtil.showTimeOutForbiddenOperation(activity, msg)
        } else if (code2 == 30007) {
            context?.let {
                HBCANUtil.showSignDialogForTransBuy(it, childFragmentManager)
            }
            msg = "根据香港证监会投资者识别码制度要求，由于您尚未完成同意书签署，当前您仅可卖出而不能买入港股股票。"
        } else if (code2 == 30008) {
            context?.let {
                DerivativesStudyUtil.createDialogAndShow(it)
            }
            msg = "应证监会最新要求，交易衍生品需要先评估您对衍生品性质、应用及主要风险的认识。"
        } else if (code2 == 30009) {
            // The study dialog is skipped when the fragment is detached or hidden, but msg is
            // still replaced for reporting.
            if (!isDetached && !isHidden) {
                DerivativesStudyUtil.showDialogForVirtualCurrencyStudy(this@PlaceOrderFragment)
            }
            msg =
                "虚拟资产ETF属复杂产品，为帮助您快速了解相关知识和投资风险，请您完成虚拟资产知识测评，期待您顺利通过！"
        } else if (code2 <= -2147483548) {
            ToastUtil.showShortText(msg)
        } else if (code2 == 30030) {
            showRespMsgDialog(msg, false, prevExe)
        } else if (code2 == 30031) {
            showRespMsgDialog(msg, true, prevExe)
        } else if (code2 == 30032) {
            showConfirmTitleContentDialog(msg, prevExe)
        } else if (code2 == 30033) {
            // Codes 30030 to 30033 hand the raw server msg to dialogs; 30032 and 30033 expect it
            // to hold JSON with title and content.
            showTitleContentDialog(msg, prevExe)
        } else if (errCode == "HENG_YUN.BUSINESS.932313" || errCode == "HENG_YUN.BUSINESS.932314"
            || errCode == "HENG_YUN.BUSINESS.932317" || errCode == "HENG_YUN.BUSINESS.932318"
            || errCode == "HENG_YUN.BUSINESS.932387" || errCode == "HENG_YUN.BUSINESS.932388"
            || errCode == "HENG_YUN.BUSINESS.932319" || errCode == "HENG_YUN.BUSINESS.932320"
        ) {
            // The positive button queries the CODE_C tip and opens its redirect URL.
            OrderDialogUtil.w0(activity,
                R.string.trade_app_2_22.toResStr(),
                msg,
                R.string.trade_app_2_9.toResStr(),
                R.string.trade_app_2_23.toResStr(), pos = {
                    requestAdBanner(this@PlaceOrderFragment)
                })
        } else if (errCode == "HENG_YUN.BUSINESS.932200") {
            OrderDialogUtil.showPICertificationDialog(activity)
        } else {
            PlaceOrderDialogUtil.showPlaceOrderFailDialog(activity, msg, false)
        }

        reportVerifyFailure(placeOrderVerifyBean, code2, msg)

    }

    /**
     * 第二次询问需要确认风险信息
     */
    private fun showConfirmTitleContentDialog(
        respMsg: String,
        prevExe: Executive<out IBean>,
    ) {
        // A second confirmation: the positive button resubmits with bit 0x01 cleared.
        val jsonObject = JsonUtils2.parseObject(respMsg)
        val title = jsonObject?.getString("title") ?: ""
        val content = jsonObject?.getString("content") ?: ""
        OrderDialogUtil.S(
            requireContext(), title, content,
            pos = {
                continueWithoutPromptMask1(prevExe)
            }
        )
    }

    private fun requestAdBanner(placeOrderFragment: PlaceOrderFragment) {
        //广告条逻辑
        InvestTipProvider.instance.queryTip(InvestTipProvider.CODE_C) { bean: ADImgesBean.DataBean? ->
            openRedirectUrl(
                placeOrderFragment, bean
            )
        }
    }

    private fun trackEvent(module: String, name: String) {
        EventStatisticsTrade.reportModuleClick(presenter3.stockType.getExchangeType(null), module, name)
    }

    private fun openRedirectUrl(placeOrderFragment: PlaceOrderFragment, it: ADImgesBean.DataBean?) {
        ProviderHub.openLiveUrl(placeOrderFragment.activity, it?.redirectUrl)
    }

    private fun updateStickyVisibility(location: IntArray) {
        // One location array is reused for both lookups; index 1 holds the on-screen y.
        mBinding.clStickyBuySell.getLocationOnScreen(location)
        val stickyY = location[1]
        // If the sticky bar's y is at or above the screen top, its visibility is left unchanged.
        if (stickyY <= 0) return

        mBinding.bizContentBinding.contentLayout.getLocationOnScreen(location)
        val contentY = location[1]

        val shouldHideSticky = contentY < stickyY

        // INVISIBLE keeps the sticky bar's layout space, so the layout does not shift.
        mBinding.clStickyBuySell.visibility =
            if (shouldHideSticky) View.INVISIBLE else View.VISIBLE
    }


    companion object {
        fun newInstance(bundle: Bundle?): PlaceOrderFragment {
            val placeOrderFragment = PlaceOrderFragment()
            placeOrderFragment.arguments = bundle
            return placeOrderFragment
        }

        /**
         * Built the same way as newInstance; only the bundle carries what differs.
         */
        fun newInstanceForModify(bundle: Bundle?): PlaceOrderFragment {
            val placeOrderFragment = PlaceOrderFragment()
            placeOrderFragment.arguments = bundle
            return placeOrderFragment
        }
    }

}
