/*
 * Forwards page-view statistics unchanged to LifecycleDurationUtil.statistics.
 */
package com.dordevo.quotes.util

import androidx.lifecycle.Lifecycle
import com.draledor.stock.tool.LifecycleDurationUtil

object EventStatistics {
    fun pageView(
        pageName: String,
        pageLifeCycle: Lifecycle,
        eventName: String,
        eventDes: String,
    ) {
        LifecycleDurationUtil.statistics(pageName, pageLifeCycle, eventName, eventDes)
    }
}
