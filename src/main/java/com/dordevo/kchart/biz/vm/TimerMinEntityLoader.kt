/*
 * Fetches minute points newer than the last one already in a chart's minute data and merges them
 * in. loadTimerMinEntity picks a source by dataType: the bond API for extended types, KChartNet
 * for crypto, and KLineApi otherwise. The bond and crypto paths convert the reply and pass it to
 * applyMaxShowWith with a tag listener. The KLineApi path hands the reply to
 * TimerMinEntityCallback.
 */
package com.dordevo.kchart.biz.vm

import app.entrust.KLineApi
import com.hs.kmp.biz.quote.biz.kchart.bean.MinBean
import com.hs.kmp.biz.quote.biz.kchart.net.KChartNet
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.bean.BondMinsLineBean
import com.dordevo.kchart.biz.bean.MinuteResponseStatus
import com.dordevo.kchart.biz.ext.convertUpdateMinsEntity
import com.dordevo.kchart.biz.ext.getTimerMinEntity
import com.dordevo.kchart.biz.ext.min2MMddHHmm
import com.dordevo.kchart.biz.ext.toMinsEntity
import com.dordevo.kchart.biz.net.API
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData

/**
 * Builds chart data from a crypto minute reply. When x has no points, it builds fresh data from
 * the bean. Otherwise it merges the new points into x. If either conversion gives null, x is used.
 * Status flags are then stamped before the hand-off.
 */
private fun applyMinuteBean(
    x: MinsChartData,
    dataType: Int,
    code: String,
    vm: KChartVM,
    tag: Int,
    bean: MinBean?,
    fromCache: Boolean,
    error: Pair<*, *>?,
) {
    if (bean == null) return
    val toMinsEntity = if (x.allMinsTradeEntitysList.isNullOrEmpty()) {
        bean.toMinsEntity(dataType, code) ?: x
    } else {
        bean.getTimerMinEntity(x) ?: x
    }

    MinuteResponseStatus(
        securityStatus = bean.securityStatus,
        mktType = bean.mktType
    ).applyTo(toMinsEntity, fromCache)

    vm.applyMaxShowWith(dataType, toMinsEntity, code, TimerMinEntityTagListenerB(tag, vm))
}

suspend fun KChartVM.loadTimerMinEntity(
    entity: MinsChartData?, dataType: Int, vm: KChartVM, code: String, tag: Int
) {
    // Without an entity there is nothing to extend, so no request is made. The last point's name
    // becomes the request's start time. An empty list or a null name sends an empty string
    // instead.
    val x = entity ?: return
    val min2MMddHHmm = x.allMinsTradeEntitysList
        ?.takeIf { it.isNotEmpty() }
        ?.last()
        ?.name
        ?.let { it.min2MMddHHmm(dataType) }
        ?: ""

    if (vm.isExtendedDataTypeOf(dataType)) {
        val mins = API.bondKApi().getMins(code, dataType, min2MMddHHmm)
        val bean = convertOf<BondMinsLineBean>(mins)
            ?.takeIf { !it.tradeData.isNullOrEmpty() }

        if (bean != null) {
            bean.convertUpdateMinsEntity(x)?.let { timerMinEntity ->
                vm.applyMaxShowWith(
                    dataType,
                    timerMinEntity,
                    code,
                    listener = TimerMinEntityTagListener(tag, vm)
                )
            }
        }
        return
    }

    if (MarketTypeChecker.isCrypto(dataType.toString())) {
        KChartNet.getMin(code, dataType.toString(), min2MMddHHmm) { bean, fromCache, error ->
            applyMinuteBean(x, dataType, code, vm, tag, bean, fromCache, error)
        }
    } else {
        KLineApi.requestMinuteData(
            1, code, min2MMddHHmm, dataType, "0",
            TimerMinEntityCallback(x, vm, dataType, code, tag)
        )
    }
}
