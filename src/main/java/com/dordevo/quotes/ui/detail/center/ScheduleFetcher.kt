package com.dordevo.quotes.ui.detail.center

import com.dordevo.quotes.ui.detail.center.bean.CenterResultData

/** 拉取 [CenterResultData.Schedule]。 */
internal class ScheduleFetcher(private val vm: DetailCenterVM) {
    /**
     * This suspends until vm.queryCorporateSchedule returns, and its exceptions reach the caller.
     */
    suspend operator fun invoke(): CenterResultData.Schedule {
        return vm.queryCorporateSchedule()
    }
}
