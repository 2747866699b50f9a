/*
 * Fills the order detail VM's futures lists in order: deal info from already loaded futures data,
 * then the education link once the image query completes, then records and fees from one futures
 * API response.
 */
package com.dordevo.trade.order.orderdetail.vm

import api2.TradeApiFactory
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway

/**
 * 交割详情主体
 *
 * @param vm 对应[OrderDetailVM]
 * @param query [FuturesDataQuery] 期货专用的查询集合
 * */
internal suspend fun queryFuturesData(vm: OrderDetailVM, query: OrderDetailVM.FuturesDataQuery) {
    val futuresData = vm.futuresData.value
    //-------------- 交割详情
    val dealInfoItemsMl = vm.dealInfoItemsLD
    val dealInfoItems = vm.convertFuturesDetail(futuresData)
    dealInfoItemsMl.setValueAnyway(dealInfoItems)
    //-------------- 投资者教育
    val image = query.awaitImageDataFor()
    vm.investStudyUrl.setValueAnyway(image?.redirectUrl)
    //-------------- 费用信息 交割记录
    val orderId = vm.orderIdLD.value ?: return
    val deliverType = vm.deliverType.value ?: return
    // One response feeds both the record and fee conversions below, so a single request covers
    // both lists.
    val recBean = TradeApiFactory.futuresApi().queryFuturesDealData(orderId, deliverType).convertOf()
    //交割记录
    val recordItems = vm.entrustRecordsItemsLD
    val reItems = vm.convertFuturesRecordDetail(recBean)
    recordItems.setValueAnyway(reItems)
    //费用信息
    val feeInfoItems = vm.fareInfoItemsLD
    val infoItems = vm.convertFuturesFee(recBean)
    feeInfoItems.setValueAnyway(infoItems)
}
