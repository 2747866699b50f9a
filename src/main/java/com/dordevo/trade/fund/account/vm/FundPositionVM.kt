/*
 * Drives a fund position detail screen. loadData asks for redemption rules and an investment tip.
 * It then uses a holding the caller already supplied, or fetches one by productId first. Once a
 * holding is known, loadPositionDetails asks for the maximum redeemable shares and the in-transit
 * orders, and both need holdingBean to be non-null. productId, and optionally holdingBean, must be
 * set before loadData because every request reads them at call time. Each response lands in its
 * own LiveData as it arrives.
 */
package com.dordevo.trade.fund.account.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.fund.account.bean.FundMaxRedeemSharesBean
import com.dordevo.trade.fund.account.bean.FundRansomRules
import com.dordevo.trade.fund.account.bean.HoldingDetailsInfo
import com.dordevo.trade.fund.account.bean.HoldingListBean
import com.dordevo.trade.fund.account.bean.InTransitOrderListBean
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import app.invest.InvestTipProvider
import io.reactivex.disposables.Disposable

/**
 * 持仓详情 ViewModel
 */
class FundPositionVM(application: Application) : InitLoadVM(application) {

    /**
     * 当前持仓
     */
    var holdingBean: HoldingListBean.HoldingBean? = null

    /**
     * 持仓信息
     */
    private val holdingBeanMutableLD = MutableLiveData<HoldingListBean.HoldingBean?>()
    val holdingBeanLD: LiveData<HoldingListBean.HoldingBean?>
        get() = holdingBeanMutableLD

    /**
     * 可赎回份额
     */
    val fundMaxRedeemSharesLD = MutableLiveData<FundMaxRedeemSharesBean>()

    /**
     * 赎回规则
     */
    val fundRansomRulesLD = MutableLiveData<FundRansomRules>()

    /**
     * 在途交易
     */
    val inTransitOrderListLD = MutableLiveData<List<InTransitOrderListBean.InTransitOrderBean>>()

    /**
     * 投资研究
     */
    val investStudyLiveData = MutableLiveData<ADImgesBean.DataBean?>()

    /**
     * 基金productId
     */
    var productId = ""

    override fun loadData() {
        // Redemption rules need only productId, so they are requested whether or not a holding is
        // known yet.
        requestTradeOrderRules()
        // A holding passed in by the caller skips the holding query, so holdingBeanLD is not
        // updated on this path.
        if (holdingBean != null) {
            loadPositionDetails()
        } else {
            requestPositionDetailData()
        }
        observeInvestStudy()
    }

    /**
     * 请求最大可赎回份额
     */
    private fun requestFundMaxRedeemShare() {
        // Either guard returns without a request: no holding yet, or product type "3"; in both
        // cases fundMaxRedeemSharesLD stays unset.
        holdingBean ?: return
        if (isProductTypeThree()) return
        TradeApiFactory.tradeConfigApi().queryMaxRedeemShares(productId)
            .subscribeOnMainThread(object : HttpLoadStatusObserver<FundMaxRedeemSharesBean>() {

                override fun onResult(data: FundMaxRedeemSharesBean) {
                    fundMaxRedeemSharesLD.value = data
                }

                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }
            })
    }

    /**
     * 获取持仓详情数据
     */
    private fun requestPositionDetailData() {
        val api = TradeApiFactory.tradeConfigApi()
        request(
            api.queryHoldingByProductId(productId),
            onStart = ::addHoldingDisposable,
            onResultCallback = ::onHoldingInfoLoaded
        )
    }

    /**
     * Registered through addSingleDisposable under the key "queryHoldingInfo", unlike the other
     * requests, which go into the shared composite.
     */
    private fun addHoldingDisposable(it: Disposable) =
        addSingleDisposable(it, "queryHoldingInfo")

    /**
     * 持仓详情数据
     */
    private fun onHoldingInfoLoaded(bean: HoldingDetailsInfo) {
        val holdingInfo = bean.holdingInfo
        // Stored before loadPositionDetails runs, because both follow-up requests return early
        // while holdingBean is null.
        holdingBean = holdingInfo
        holdingBeanMutableLD.setValueAnyway(holdingInfo)
        loadPositionDetails()
    }

    /**
     * 获取在途交易数据
     */
    fun queryInTransitOrders2() {
        // Reads holdingBean into a local, so the null check and the currency code come from one
        // snapshot.
        val bean = holdingBean
        bean ?: return
        request(
            TradeApiFactory.tradeConfigApi().queryInTransitOrder(
                productId,
                bean.currencyCode
            ),
            onStart = ::addInTransitDisposable,
            onResultCallback = ::onInTransitOrdersLoaded,
        )
    }

    private fun onInTransitOrdersLoaded(data: InTransitOrderListBean) {
        inTransitOrderListLD.setValueAnyway(data.inTransitOrderList)
    }

    private fun addInTransitDisposable(it: Disposable) = addToComposite(it)


    /**
     * 请求交易规则
     */
    private fun requestTradeOrderRules() {
        TradeApiFactory.tradeConfigApi().queryOrderRules(
            "1",
            productId,
        )
            .subscribeOnMainThread(object : HttpLoadStatusObserver<FundRansomRules>() {
                override fun onResult(data: FundRansomRules) {
                    fundRansomRulesLD.value = data
                }

                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }
            })
    }

    private fun loadPositionDetails() {
        //持仓可赎回份额
        requestFundMaxRedeemShare()

        //在途交易
        queryInTransitOrders2()
    }

    /**
     * 投资研究
     */
    fun observeInvestStudy() {
        // The fixed id 154 is passed; the callback writes whatever the provider returns, null
        // included, into investStudyLiveData.
        InvestTipProvider.getInstance().queryTip(154) {
            investStudyLiveData.value = it
        }
    }

    /**
     * 当前持仓的产品类型是否为 "3"
     */
    fun isProductTypeThree(): Boolean {
        // Returns false when no holding is loaded, so a missing holding counts as not type "3".
        holdingBean?.let {
            if (it.productType == "3") {
                return true
            }
        }
        return false
    }


}
