/*
 * Keeps the position display settings in UserCache and exposes them as a StateFlow. loadDisplay
 * seeds the flow when the object is constructed. saveDisplay reloads the flow from the cache only
 * when the display mode or tab order changes. loadDisplay checks each stored value, falls back to
 * defaults, clears a tab order it cannot use and merges a usable one with the default set.
 * getSmartMatchConfig works on its own, reading the current remote configuration snapshot.
 */
package com.hs.kmp.trade.account.positionset.data.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.trade.account.positionset.domain.model.DisplayMode
import com.hs.kmp.trade.account.positionset.domain.model.PositionDisplay
import com.hs.kmp.trade.account.positionset.domain.model.SmartMatchConfig
import com.hs.kmp.trade.account.positionset.domain.repository.PositionDisplayRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * 持仓展示设置本地数据源
 */
class PositionDisplayRepositoryImpl : PositionDisplayRepository {

    /**
     * Built at construction, so UserCache is read as soon as this repository is created.
     */
    private val _displayFlow = MutableStateFlow(loadDisplay())
    override val displayFlow: StateFlow<PositionDisplay> = _displayFlow.asStateFlow()

    /**
     * Emits what loadDisplay rebuilds from the cache, not the object passed to saveDisplay, so the
     * flow shows the merged form.
     */
    private fun refreshDisplay() {
        _displayFlow.value = loadDisplay()
    }

    /**
     * 用默认全集顺序与缓存顺序合并：先按缓存顺序保留仍存在的项，再将缺失项追加到末尾。
     */
    private fun mergeTabOrder(
        defaultOrder: List<ExchangeType>,
        cachedOrder: List<ExchangeType>,
    ): List<ExchangeType> {
        // With default [HK, US, A] and cached [A, HK, FUTURE], filtering keeps [A, HK] and then US
        // is appended, giving [A, HK, US].
        val merged = cachedOrder.filter { it in defaultOrder }.toMutableList()
        defaultOrder.forEach { if (it !in merged) merged.add(it) }
        return merged
    }

    // ===== 远程配置 =====

    /**
     * 从远程配置中解析智能匹配扩展字段 PositionTradingHours；
     * 解析失败或内容为空时返回 null。
     */
    override fun getSmartMatchConfig(): SmartMatchConfig? = RemoteConfigService.remoteConfigFlow.value
        ?.commons
        ?.get("PositionTradingHours")
        ?.let {
            // Expects a JSON object of string to string; a decode error is logged and treated like
            // empty content.
            val map = try {
                JsonUtils.decodeFromStringOrThrow(MapSerializer(String.serializer(), String.serializer()), it)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $it 解码异常", e, JsonUtils.getTag())
                null
            }
            if (map.isNullOrEmpty()) null else SmartMatchConfig(map)
        }

    // ===== 本地持久化（存储：UserCache，数据模型：PositionDisplay、DisplayMode、ExchangeType） =====

    /**
     * 读取当前持仓展示设置。
     * - [PositionDisplay.displayMode] ← 缓存 Int 索引映射的 DisplayMode 枚举
     * - [PositionDisplay.lastSelectedTab] ← 缓存的 ExchangeType.code 字符串
     * - [PositionDisplay.tabOrder] ← 缓存的 JSON 数组排序列表；数量与默认项不符时清除缓存并使用默认顺序，否则与默认顺序合并
     * - 读取过程中出现异常时返回 [PositionDisplay.default]
     */
    override fun loadDisplay(): PositionDisplay =
        try {
            // The mode is stored by enum ordinal, so reordering DisplayMode changes the meaning of
            // saved values; an index out of range falls back to REMEMBER_LAST.
            val mode = UserCache.getInt(
                POSITION_DISPLAY_MODE,
                DisplayMode.REMEMBER_LAST.ordinal
            ).let { DisplayMode.entries.getOrElse(it) { DisplayMode.REMEMBER_LAST } }

            // A blank value, or a code matching no ExchangeType, gives null, meaning no remembered
            // tab.
            val lastTab = UserCache.getString(POSITION_LAST_SELECTED_TAB, "")
                ?.takeIf { it.isNotBlank() }
                ?.let { code -> ExchangeType.entries.firstOrNull { it.code == code } }

            val defaultOrder = PositionDisplay.default().tabOrder
            val cachedOrder = UserCache.getString(POSITION_TAB_ORDER, "")
                ?.takeIf { it.isNotBlank() }
                ?.let { jsonStr ->
                    val codes = try {
                        JsonUtils.decodeFromStringOrThrow(ListSerializer(String.serializer()), jsonStr)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                        null
                    }
                    // Unknown codes are dropped before the size check, so a single unrecognised
                    // code makes the count differ and clears the stored order.
                    codes
                        ?.mapNotNull { code -> ExchangeType.entries.firstOrNull { it.code == code } }
                        ?.takeIf { list -> list.size == defaultOrder.size }
                        ?: run {
                            // JSON 解析失败或条目数量不符，清除旧数据
                            UserCache.removeUserValue(POSITION_TAB_ORDER)
                            null
                        }
                }
            val tabOrder = cachedOrder?.let { mergeTabOrder(defaultOrder, it) } ?: defaultOrder
            PositionDisplay(
                displayMode = mode,
                lastSelectedTab = lastTab,
                tabOrder = tabOrder
            )
        } catch (e: Exception) {
            // Any exception from UserCache or decoding yields the full default, discarding the
            // mode and tab already read.
            PositionDisplay.default()
        }

    /**
     * 保存持仓展示设置到缓存，显示模式或 Tab 顺序变化时刷新 [displayFlow]。
     * - [PositionDisplay.tabOrder] 序列化为 JSON 数组后以 [POSITION_TAB_ORDER] 存储
     */
    override fun saveDisplay(display: PositionDisplay) {
        try {
            // Captured before the writes, so the check below compares against what the flow
            // currently holds.
            val previous = _displayFlow.value
            UserCache.apply {
                putInt(POSITION_DISPLAY_MODE, display.displayMode.ordinal)
                val lastSelectedTab = display.lastSelectedTab
                if (lastSelectedTab != null) {
                    putString(POSITION_LAST_SELECTED_TAB, lastSelectedTab.code)
                } else {
                    removeUserValue(POSITION_LAST_SELECTED_TAB)
                }
                // If encoding fails, nothing is written for the tab order and the previously
                // stored order stays.
                val tabOrderJson = try {
                    JsonUtils.json.encodeToString(ListSerializer(String.serializer()), display.tabOrder.map { it.code })
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                tabOrderJson?.let { putString(POSITION_TAB_ORDER, it) }
            }
            // A change only to lastSelectedTab is saved but not emitted, so collectors keep the
            // earlier tab until a mode or order change reloads it.
            if (previous.displayMode != display.displayMode ||
                previous.tabOrder != display.tabOrder
            ) {
                refreshDisplay()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * These strings are the UserCache keys; renaming one leaves existing saved values unread.
     */
    companion object {
        private const val POSITION_DISPLAY_MODE = "position_display_mode"
        private const val POSITION_LAST_SELECTED_TAB = "position_last_selected_tab"
        private const val POSITION_TAB_ORDER = "position_tab_order"
    }
}
