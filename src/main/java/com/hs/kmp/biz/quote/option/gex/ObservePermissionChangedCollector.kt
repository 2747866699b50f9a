/*
 * Reacts to each permission-change notification by rebuilding the GEX state held on the shared
 * logic object: it reloads data for the selected dates, applies the selected price filter, then
 * requests AI analysis.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import kotlinx.coroutines.flow.FlowCollector

internal class ObservePermissionChangedCollector(
    private val logic: GexChartLogic
) : FlowCollector<RealtimeNotifyData> {
    override suspend fun emit(value: RealtimeNotifyData) {
        handleRealtimeNotify(value)
    }

    private suspend fun handleRealtimeNotify(data: RealtimeNotifyData) {
        HSKLog.i("GexChartLogic", "监听到期权权限改变,刷新数据")
        // The list is null when no date range is selected, and it is passed on as is.
        val selectDates = logic.selectedDateRangeFlow.value?.dateList
        logic.setCurrentGexData(logic.getGexDataForDates(selectDates))
        logic._currentGexDataFlow.value = logic.filterByPriceRange(logic.selectedPriceRangeFlow.value)
        logic.getGexAIAnalyzeDetail(logic.securityCode, logic.dataType)
    }
}
