/*
 * Loads and presents one order's detail, choosing a query strategy by exchange type: futures for
 * "F", crypto for the crypto exchange code, and the "" fallback for all others. Load, refresh and
 * load-more all go through the same lookup, and each strategy writes into live data held by the
 * base class. Mediator sources wired in init turn entrust detail and record lists into display
 * items and keep the stock code in sync. The crypto strategy runs detail, success records, deliver
 * fare and coupon queries in sequence on a background dispatcher, switching to Main for each live
 * data write.
 */
package com.dordevo.trade.order.orderdetail.vm

import api2.TradeApiFactory
import app.invest.InvestTipProvider
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.common.bean.fillDataTypes
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.IFillDataType
import com.dordevo.trade.common.bean.asDataTypeFillTarget
import com.dordevo.trade.futures.bean.FuturesDeliverItem
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailBean
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailRecordInfoBean
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.draledor.stock.ext.setValueNotSame
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException


class OrderDetailVM(application: Application) : OrderDetailBaseVM(application) {

    // The "" entry is the fallback query for exchange types without a dedicated one
    private val dataQueries: MutableMap<String, OrderFillDataSource> = HashMap<String, OrderFillDataSource>().apply {
        // applyBundle reads the futures bean from the bundle only when the exchange type is this
        // same "F" key.
        put("F", FuturesDataQuery())
        put("", BondDataQuery())
        put(ExchangeType.CRYPTO_HBL.code, CryptoDataQuery())
    }
    val orderIdsLD = MutableLiveData<String>()

    val futuresData = MutableLiveData<EntrustOrderNewBean>()

    val deliverType = MutableLiveData<String>()

    val investStudyUrl = MutableLiveData<String>()

    val futuresDeliverItems = mutableListOf<FuturesDeliverItem>()

    init {
        // Each new entrust detail rebuilds the deal info items and also triggers the US option
        // prefetch.
        dealInfoItemsLD.addSource(entrustDetailLD) {
            updateDealInfoItems(it)
        }

        entrustRecordsItemsLD.addSource(entrustDetailRecordLD) {
            updateEntrustRecordsItems(it)
        }

        // stockCodeLD has two sources: the detail only fills it while it is empty, while futures
        // data replaces it whenever the code differs.
        stockCodeLD.addSource(entrustDetailLD) {
            fillStockCodeFromDetail(it)
        }
        stockCodeLD.addSource(futuresData) {
            syncStockCodeFromFutures(it)
        }
        // A forever observer is not tied to a lifecycle, so it has to be removed in onCleared to
        // match this registration.
        observer?.let {
            investStudyUrl.observeForever(it)
        }

    }

    override fun onCleared() {
        observer?.let {
            investStudyUrl.removeObserver(it)
        }
        super.onCleared()
    }

    override fun applyBundle(bundle: Bundle?) {
        super.applyBundle(bundle)
        bundle ?: return
        // This check runs after the base bundle handling; the futures bean is taken from the
        // bundle only for exchange type "F".
        if (exchangeTypeLD.value == "F") {
            futuresData.setValueAnyway(OrderDetailLauncher.getData(bundle, EntrustOrderNewBean::class.java))
        }
        deliverType.setValueAnyway(OrderDetailLauncher.getDeliverType(bundle))

    }

    /**
     * Example: "F" selects FuturesDataQuery, and a code with no entry falls back to the "" entry,
     * BondDataQuery.
     */
    override fun loadData() {
        (dataQueries[exchangeTypeLD.value] ?: dataQueries[""])?.query()
    }

    fun loadExtraData() {}

    /**
     * A pull to refresh queries again with isRefresh, so the detail is fetched anew.
     */
    override fun onRefresh() {
        (dataQueries[exchangeTypeLD.value] ?: dataQueries[""])?.query(true)
    }

    /**
     * Load more re-queries with isRefresh set to true, just as refresh does.
     */
    override fun onLoadMore() {
        (dataQueries[exchangeTypeLD.value] ?: dataQueries[""])?.query(true)
    }

    override val feeDetailHeaderTitle: String
        get() = getStr(R.string.ts_fee_details)

    override val orderFilledHeaderTitle: String
        get() = getStr(R.string.orders_detail_listinfo)

    override val orderInfoHeaderTitle: String
        get() = getStr(R.string.ts_entrust_msg)


    /**
     * The prefetch starts before conversion, and the converted items are posted from a
     * viewModelScope coroutine.
     */
    private fun updateDealInfoItems(detail: EntrustDetailBean?) {
        prefetchOptionPreTradable(detail)
        viewModelScope.launch {
            val items = convertEntrustDetail(detail)
            dealInfoItemsLD.setValueAnyway(items)
        }
    }

    /**
     * Bridges an OKCallback to a continuation, resuming with the first data element, or null when
     * the list is null or empty. The isActive checks skip resuming a continuation that is already
     * cancelled or resumed.
     */
    private class DataBeanCallback(private val cont: CancellableContinuation<ADImgesBean.DataBean?>) : OKCallback<ADImgesBean> {
        override fun onSucceeded(result: ADImgesBean?) {
            val dataOrNull = result?.data?.takeIf { it.isNotEmpty() }?.get(0)
            if (cont.isActive) cont.resumeWith(Result.success(dataOrNull))
        }

        override fun onFailure(msg: String?, code: Int) {
            if (cont.isActive) {
                cont.resumeWithException(Exception(msg))
            }
        }
    }

    private fun updateEntrustRecordsItems(records: List<EntrustDetailRecordInfoBean>) {
        viewModelScope.launch {
            // The combined-option check reads the detail that is current at that moment, so
            // records that arrive before any detail are converted as single records.
            val items = if (entrustDetailLD.value?.isOptionCombine == true) {
                convertMultipleEntrustRecords(records)
            } else {
                convertEntrustRecords(records)
            }
            entrustRecordsItemsLD.setValueAnyway(items)
        }
    }

    private fun fillStockCodeFromDetail(detail: EntrustDetailBean?) {
        // Only fills in a code while none is set, so a code already present from futures data or
        // earlier is kept.
        if (stockCodeLD.value.isNullOrEmpty()) {
            stockCodeLD.setValueAnyway(detail?.stockCode)
        }
    }

    private fun syncStockCodeFromFutures(data: EntrustOrderNewBean?) {
        stockCodeLD.setValueNotSame(data?.stockCode)
    }


    /**
     * This falls back to the "" entry when the matched query yields a null fill type, not only
     * when no query matches. Example: "F" with futuresData still null uses the bond query's
     * entrust detail.
     */
    override fun getFillDataType(): IFillDataType? =
        dataQueries[exchangeTypeLD.value]?.fillDataType
            ?: dataQueries[""]?.fillDataType

    /**
     * Unlike getFillDataType, this falls back only when no query matches the exchange type.
     */
    override fun getPreferredStockCode(): String? =
        (dataQueries[exchangeTypeLD.value] ?: dataQueries[""])?.exchangeType


    /**
     * Nested items replace their parent; the parent is returned alone only when it has none.
     */
    private fun IFillDataType.flattenFillItems(): List<IFillDataType> {
        val nested = nestedItemsForDataTypeFill<IFillDataType>()
        if (nested.isNullOrEmpty()) {
            return listOf(this)
        }
        return nested
    }

    /**
     * Example: a detail whose nested items are two US option legs with the same code yields a
     * one-element list. Blank codes are dropped, and nothing is launched when the list is empty.
     */
    private fun prefetchOptionPreTradable(detail: IFillDataType?) {
        val source = listOfNotNull<IFillDataType>(detail)
            .asSequence()
            .flatMap { it.flattenFillItems().asSequence() }
            .filter { MarketTypeChecker.isUsOption(it.dataType.toString()) }
            .mapNotNull { item ->
                val stockCode = item.stockCode
                if (!stockCode.isNullOrBlank()) stockCode else null
            }
            .distinct()
            .toList()
        if (source.isEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            prefetchOptionPreTradable(source)
        }
    }

    private inner class BondDataQuery : OrderFillDataSource {
        override val fillDataType: IFillDataType?
            get() = entrustDetailLD.value
        override val exchangeType: String?
            get() = entrustDetailLD.value?.exchangeType

        /**
         * Live data values are read on the calling thread before the coroutine starts; with no
         * exchange type nothing is queried. A missing hsDataFlag becomes 0 here, while the crypto
         * query passes null.
         */
        override fun query(isRefresh: Boolean) {
            val exchange = getExchangeTypeOrDisplay() ?: return
            val scene = sceneLD.value
            val tradeDate = tradeDateLD.value
            val hsDataFlag = hsDataFlagLD.value ?: 0
            viewModelScope.launch(Dispatchers.Default) {
                queryBondData(isRefresh, exchange, hsDataFlag, tradeDate, scene)
            }
        }
    }

    /*
    * 期货数据处理
    * */
    inner class FuturesDataQuery : OrderFillDataSource {
        /**
         * Resumes the continuation with the tip result as given, with no isActive check.
         */
        inner class DataBeanCallback(private val continuation:CancellableContinuation<ADImgesBean.DataBean?>):InvestTipProvider.TipCallback{
            override fun onTip(result: ADImgesBean.DataBean?) {
                continuation.resume(result)
            }
        }

        override val fillDataType: IFillDataType?
            get() = futuresData.value?.asDataTypeFillTarget()
        override val exchangeType: String?
            get() = futuresData.value?.exchangeType
        /**
         * isRefresh is not used; the shared futures routine gets this view model and this query.
         */
        override fun query(isRefresh: Boolean) {
            viewModelScope.launch {
                queryFuturesData(this@OrderDetailVM, this@FuturesDataQuery)
            }
        }

        /**
         * Suspends until the tip provider calls back through DataBeanCallback.
         */
        suspend fun awaitImageDataFor(): ADImgesBean.DataBean? =
            suspendCancellableCoroutine { cont ->
                InvestTipProvider.getInstance().queryTip(
                    174, DataBeanCallback(cont)
                )
            }
    }


    /*
* 数字货币的实现
*
* 操作流程
* 1、先拉委托详情（里面有含有dataType）
* 2、然后拉明细（orderList）
* 3、然后拉交割手续费（deliverFare）。今日委托无交割手续费（有些委托虽然是已委托状态，但并不一定实际委托出去了），无论返回succ还是fail，都将数据设置为null
* 4、然后拉优惠券信息（couponDetail）。无论返回succ还是fail，都将数据设置为null
*
* 页面数据由orderIdLD驱动拉取，应该在进入页面时设置
* 委托详情的展示和缓存还依赖一个参数exchangeTypeOrDisplayLD，在入口查询后或进入详情的时候需要根据具体情况来设置，可以设置为exchangeTypeOrDisplayLD.value
* 如果非今日委托，还有交割费用和优惠券，需要tradeDateLD
* */
    private inner class CryptoDataQuery : OrderFillDataSource {
        override val fillDataType: IFillDataType?
            get() = entrustDetailLD.value
        override val exchangeType: String?
            get() = entrustDetailLD.value?.exchangeType

        override fun query(isRefresh: Boolean) {
            val exchange = getExchangeTypeOrDisplay() ?: return
            val scene = sceneLD.value
            val tradeDate = tradeDateLD.value
            val hsDataFlag = hsDataFlagLD.value
            viewModelScope.launch(Dispatchers.Default) {
                query(isRefresh, exchange, hsDataFlag, tradeDate, scene)
            }
        }

        /**
         * The steps run in order inside one coroutineScope, and each result is posted on Main
         * because LiveData setValue needs the main thread.
         */
        suspend fun query(isRefresh:Boolean,exchangeType:String?,flag:Int?,tradeDate:Int?,scene:String?){
            coroutineScope {
                val entrustOrderId=orderIdLD.value
                // The detail is fetched only when none is cached or on refresh, and fill data
                // types are applied to it as a one-element list.
                if(entrustDetailLD.value==null||isRefresh){
                    //委托详情
                    val bean=TradeApiFactory.portfolioApi().queryEntrustByOrderId(exchangeType,entrustOrderId,flag,tradeDate,1,scene)
                        .convertOf()?.apply {
                            listOf(this).fillDataTypes(exchangeType)
                        }
                    withContext(Dispatchers.Main){
                        entrustDetailLD.setValueAnyway(bean)
                    }
                }
                //因为需要最终的exchangeTypeOrDisplay,所以所有的交易所都是从这里开始获取
                val realExchangeTypeOrDisplay=getExchangeTypeOrDisplay()?:return@coroutineScope
                //明细列表
                val bean=TradeApiFactory.portfolioApi().querySuccessEntrustList(realExchangeTypeOrDisplay,entrustOrderId,flag,scene)
                    .convertOf()
                withContext(Dispatchers.Main){
                    entrustDetailRecordLD.setValueAnyway(bean?.successEntrustList)
                }
                //交割费用(即last和today)
                if(entrustOrderId.isNullOrEmpty()||sceneLD.value=="today"){//非历史委托(无tradeDate)都不走这下面的
                    // The fare is cleared when there is no order id or when sceneLD currently
                    // reads "today". This reads live data rather than the scene passed in.
                    withContext(Dispatchers.Main){
                        deliverFareLD.setValueAnyway(null)
                    }
                }else{
                    val resp=TradeApiFactory.tradeFinanceApi().queryCryptoDeliverFare(realExchangeTypeOrDisplay,entrustOrderId).convertOf()
                    withContext(Dispatchers.Main){
                        deliverFareLD.setValueAnyway(resp)
                    }
                }
                //优惠券
                if(entrustOrderId==null) return@coroutineScope
                // The data type comes from the detail currently held in entrustDetailLD, which may
                // have been set by an earlier call.
                val couponDetailResp=TradeApiFactory.transVipApi().giftOrderQuery(entrustOrderId,entrustDetailLD.value?.dataType?.toString()).convertOf()
                withContext(Dispatchers.Main){
                    couponDetailLD.setValueAnyway(couponDetailResp?.giftInfo)
                }
            }
        }
    }

    companion object

}
