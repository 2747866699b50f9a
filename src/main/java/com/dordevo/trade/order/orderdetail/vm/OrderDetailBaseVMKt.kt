/*
 * Builds the fee-detail rows for an order detail screen off the main thread. Fee codes are walked
 * in the order the fee data gives: codes "0" and "6" form the broker group, "t" is the total, and
 * every other named code joins the agency group. Unless isCryptoHbl accepts the exchange type,
 * groups get header rows carrying their summed fees. When no rows result, a placeholder chosen by
 * entrust status is shown instead.
 */
@file:JvmName("OrderDetailBaseVMKt")

package com.dordevo.trade.order.orderdetail.vm

import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.R
import com.dordevo.trade.order.orderdetail.bean.DeliverFareData
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFareHeader
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFareItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoHeader
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import orderlist.DescriptionItem
import orderlist.SectionItem

/**
 * 把费用数据转换成费用明细列表：标题头 + 各项费用（券商费用、代理费用、总计）
 */
suspend fun OrderDetailBaseVM.convertFareInfo(detail: DeliverFareData?): List<SectionItem<*>> {
    return withContext(Dispatchers.Default) {
        val result = ArrayList<SectionItem<*>>()
        var brokerFeeTotal = 0.00; // 券商费用总和
        var proxyFeeTotal = 0.00; // 代理费用总和
        val fareItemArrList: ArrayList<SectionItem<*>> = ArrayList()
        val brokerFeeArr: ArrayList<SectionItem<*>> = ArrayList()
        val proxyFeeArr: ArrayList<SectionItem<*>> = ArrayList()
        // Top-level fields win over the nested data copy, so mixed responses read order and names
        // from the outer object first.
        val fareOrderArr: List<String?> =
            detail?.fareColOrder ?: detail?.data?.fareColOrder ?: emptyList()
        val fareMap = detail?.fareColName ?: detail?.data?.fareColName ?: mapOf()
        val feeValueMap = detail?.data?.handleFare() ?: mapOf()

        var totalItem: OrderDetailFareHeader? = null
        fareOrderArr.forEach {
            if (it == null)
                return@forEach
            // A code with no value counts as "0", but a code with no display name is skipped
            // entirely.
            val feeStr = feeValueMap[it] ?: "0"
            val feeType = fareMap[it] ?: return@forEach
            val feeValue = TextFormatUtils.parseDoubleOrZero(feeStr)
            // 交易总金额排在最后
            when (it) {
                "0", "6" -> {
                    // Example: codes "0"=1.5 and "6"=2 give a broker sum of 3.5, shown in the
                    // header rounded to two decimals.
                    brokerFeeTotal += feeValue
                    brokerFeeArr.add(OrderDetailFareItem(feeType, feeStr, displayExchangeTypeLD.value))
                }

                "t" -> {
                    // A later "t" code replaces an earlier one; the total never adds to either
                    // group sum.
                    totalItem = OrderDetailFareHeader(feeType, feeStr, hasLeftIcon = true)
                }

                else -> {
                    proxyFeeTotal += feeValue
                    proxyFeeArr.add(OrderDetailFareItem(feeType, feeStr, displayExchangeTypeLD.value))
                }
            }
        }
        // The plain totalFare field is only a fallback when the order list has no "t" entry.
        if (totalItem == null) {
            val totalStr = detail?.totalFare ?: detail?.data?.totalFare
            if (totalStr != null) {
                totalItem = OrderDetailFareHeader(getStr(R.string.ts_deal_total_cost), totalStr, hasLeftIcon = true)
            }
        }
        // With an empty order list even a fallback total is dropped, so the placeholder branch
        // below runs.
        if (fareOrderArr.isNotEmpty()) {
            if (!isCryptoHbl(this@convertFareInfo.getExchangeTypeOrDisplay())) {
                if (brokerFeeArr.isNotEmpty()) {
                    brokerFeeArr.add(0, OrderDetailFareHeader(getStr(R.string.ts_draledor_fee), TextFormatUtils.formatRounded(brokerFeeTotal, 2)))
                }
                // Unlike the broker header, the agency header is added even when no agency items
                // exist, showing a zero sum.
                proxyFeeArr.add(0, OrderDetailFareHeader(getStr(R.string.ts_agency_fee), TextFormatUtils.formatRounded(proxyFeeTotal, 2)))
            }
            fareItemArrList.run {
                addAll(brokerFeeArr)
                addAll(proxyFeeArr)
                totalItem?.let {
                    add(it)
                }
            }
        }

        // 费用列表为空时，按委托状态添加结算中或无数据提示
        val bean = entrustDetailLD.value
        if (fareItemArrList.isEmpty()) {
            // A missing entrust status defaults to "0", which falls to the empty-data message.
            val status = ((bean)?.status) ?: "0"
            if (status in setOf("4", "5", "E", "7", "8")) {
                fareItemArrList.add(
                    DescriptionItem(
                        getStr(R.string.ts_order_detail_waiting_for_settlement)
                    )
                )
            } else {
                fareItemArrList.add(DescriptionItem(getStr(R.string.c_empty_data)))
            }
        }
        // The header holds the same item list that is then appended after it.
        result.add(OrderDetailInfoHeader(feeDetailHeaderTitle, fareItemArrList, custom = true))
        result.addAll(fareItemArrList)

        result
    }
}

fun getStr(resId: Int, vararg args: Any): String {
    return ResourceUtils.getFormattedString(resId, *args)
}
