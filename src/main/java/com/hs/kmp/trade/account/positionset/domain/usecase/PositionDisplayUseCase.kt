/*
 * Works out which exchange tab the position screen opens on, and stores the user's display
 * settings through the repository. Every write loads the whole stored display, copies it with one
 * field changed, and saves it back. The default tab either comes from the last saved tab or, in
 * smart-match mode, from the time ranges in the repository's config checked against the current
 * time in the Asia/Shanghai zone.
 */
package com.hs.kmp.trade.account.positionset.domain.usecase

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.positionset.domain.model.DisplayMode
import com.hs.kmp.trade.account.positionset.domain.model.PositionDisplay
import com.hs.kmp.trade.account.positionset.domain.repository.PositionDisplayRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * 持仓显示逻辑 UseCase
 */
class PositionDisplayUseCase(
    private val repository: PositionDisplayRepository
) {

    /**
     * The repository's flow is exposed unchanged, so observers see whatever the repository emits
     * after a save.
     */
    val displayFlow: StateFlow<PositionDisplay> = repository.displayFlow

    /**
     * 计算默认 Tab（根据显示模式）
     */
    fun calculateDefaultTab(): ExchangeType {
        val display = repository.loadDisplay()
        return when (display.displayMode) {
            // If no tab has been saved yet, remember-last mode falls back to the shared fallback
            // tab.
            DisplayMode.REMEMBER_LAST -> display.lastSelectedTab ?: PositionDisplay.FALLBACK_TAB
            DisplayMode.SMART_MATCH -> resolveSmartMatchTab()
        }
    }

    fun getDisplay(): PositionDisplay = repository.loadDisplay()

    fun saveLastSelectedTab(tabType: ExchangeType) {
        // The read-copy-save pattern keeps the other stored fields as they were; two updates
        // running at once could overwrite each other.
        val display = repository.loadDisplay().copy(lastSelectedTab = tabType)
        repository.saveDisplay(display)
    }

    fun updateDisplayMode(mode: DisplayMode) {
        val display = repository.loadDisplay().copy(displayMode = mode)
        repository.saveDisplay(display)
    }

    fun updateTabOrder(tabOrder: List<ExchangeType>) {
        val display = repository.loadDisplay().copy(tabOrder = tabOrder)
        repository.saveDisplay(display)
    }

    // === 智能匹配 ===

    private fun resolveSmartMatchTab(): ExchangeType {
        val config = repository.getSmartMatchConfig() ?: return PositionDisplay.FALLBACK_TAB
        // The zone is fixed whatever the device zone is, and seconds are dropped, so 09:29:59
        // counts as 09:29.
        val now = Clock.System.now().toLocalDateTime(TimeZone.of("Asia/Shanghai"))
        val currentTime = LocalTime(now.hour, now.minute)

        // The first range that matches, in the map's iteration order, wins; ranges that cannot be
        // parsed are skipped.
        for ((key, timeRange) in config.timeRanges) {
            val (start, end) = parseTimeRange(timeRange) ?: continue
            if (isTimeInRange(currentTime, start, end)) {
                return tabForConfigKey(key)
            }
        }
        return PositionDisplay.FALLBACK_TAB
    }

    private fun isTimeInRange(current: LocalTime, start: LocalTime, end: LocalTime): Boolean {
        return if (start < end) {
            current >= start && current < end
        } else {
            current >= start || current < end
        }
    }

    private fun tabForConfigKey(configKey: String): ExchangeType {
        return when (configKey) {
            "K" -> ExchangeType.HK
            "P" -> ExchangeType.US
            else -> PositionDisplay.FALLBACK_TAB
        }
    }

    // === 时间解析 ===

    private fun parseTimeRange(timeRange: String): Pair<LocalTime, LocalTime>? {
        return try {
            // For "09:30-16:00" this gives "09:30" and "16:00"; any extra hyphen makes three parts
            // and returns null.
            val parts = timeRange.split("-")
            if (parts.size != 2) return null
            val start = parseTime(parts[0].trim()) ?: return null
            val end = parseTime(parts[1].trim()) ?: return null
            Pair(start, end)
        } catch (_: Exception) {
            null
        }
    }

    private fun parseTime(time: String): LocalTime? {
        return try {
            val parts = time.split(":")
            if (parts.size != 2) return null
            val hour = parts[0].toIntOrNull() ?: return null
            val minute = parts[1].toIntOrNull() ?: return null
            // An hour or minute outside its valid range makes the LocalTime constructor throw, and
            // the catch turns that into null.
            LocalTime(hour, minute)
        } catch (_: Exception) {
            null
        }
    }
}
