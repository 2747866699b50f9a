/*
 * Holds the persisted all-day preference as a shared flow: init loads the stored value and
 * setAllDayValue saves and emits a new one. Both run on a dispatcher limited to parallelism one,
 * so they never run concurrently.
 */
package com.dordevo.quotes.util

import com.dordevo.quotes.persistent.SpKeys
import com.draledor.stock.coroutine.ScopeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object DetailSetUtil {
    /**
     * Replay of one lets late collectors receive the latest value straight away.
     */
    internal var allDay = MutableSharedFlow<Boolean>(replay = 1)

    @OptIn(ExperimentalCoroutinesApi::class)
    private val serialDispatcher = Dispatchers.Default.limitedParallelism(1)

    init {
        ScopeConfig.globalScope.launch(serialDispatcher) {
            val value = SpKeys.instance.getBoolean("qt_all_day_pre", false)
            allDay.emit(value)
        }
    }

    fun setAllDayValue(allDay: Boolean) {
        ScopeConfig.globalScope.launch(serialDispatcher) {
            SpKeys.instance.put("qt_all_day_pre", allDay)
            this@DetailSetUtil.allDay.emit(allDay)
        }
    }
}
