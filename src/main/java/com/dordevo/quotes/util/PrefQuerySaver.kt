/*
 * Unpacks a preference query result. Every item with a non-null type and value goes into an
 * in-memory map, and recognised numeric types are also written to local storage as strings or
 * booleans. The memory pref map is replaced only after the whole list is processed. A null bean, a
 * null list or an empty list returns before anything is changed.
 */
package com.dordevo.quotes.util

import com.hs.kmp.biz.pref.PrefManager
import com.dordevo.common.utils.isOneString
import com.dordevo.quotes.persistent.SpKeys
import com.draledor.stock.bean.trans.PrefQueryBean
import com.draledor.stock.ext.toInt
import user.settings.AppSettings

/**
 * 偏好查询结果持久化
 */
object PrefQuerySaver {

    fun saveQueryPrefs(bean: PrefQueryBean?) {
        bean ?: return
        val dataList = bean.data ?: return
        if (dataList.isEmpty()) return
        // Duplicate types keep the last value, because later items overwrite earlier keys.
        val cacheList = mutableMapOf<String, String>()
        dataList.forEach { item ->
            item ?: return@forEach
            val key = item.type
            val value = item.value
            if (key != null && value != null) {
                cacheList[key] = value
            }
            // 按配置类型保存到本地
            when (item.type.toInt()) {
                122 -> SpKeys.put("qt_key_tab_config", item.value)
                116 -> {
                    val enable = item.value.isOneString()
                    SpKeys.put("qt_key_star_agency", enable)
                }

                126 -> {
                    SpKeys.put("key_option_chain_setting", item.value)
                }

                128 -> {
                    // Empty values are skipped so that a stored layout setting is not overwritten
                    // with an empty string.
                    if (item.value.isNotEmpty()) {
                        SpKeys.put("key_option_chain_layout_setting", item.value)
                    }
                }
                111 -> SpKeys.put(
                    "qt_key_position_change",
                    item.value.isOneString()
                )

                112 -> SpKeys.put(
                    "qt_key_option_change",
                    item.value.isOneString()
                )

                127 -> SpKeys.put("qt_key_open_order", item.value.isOneString())
                113 -> SpKeys.put("qt_key_tips", item.value.isOneString())
                107 -> SpKeys.put("qt_key_ah", item.value.isOneString())
                108 -> SpKeys.put("qt_key_adr", item.value.isOneString())
                109 -> SpKeys.put("qt_key_news", item.value.isOneString())
                110 -> SpKeys.put("qt_key_community", item.value.isOneString())
                105 -> AppSettings.getInstance()
                    .putFlag("QT_K_OPTION", item.value.isOneString())

                137 -> SpKeys.put("key_new_option_chain_setting", item.value)

                // Inverted: a value for which isOneString is true stores false for the gesture
                // switch.
                123 -> SpKeys.put("qt_key_switch_gesture", !item.value.isOneString())

                136 -> SpKeys.put(
                    "qt_key_future_link",
                    item.value.isOneString()
                )
            }
        }
        // Runs even when no item had both a type and a value; in that case an empty map is set.
        PrefManager.setMemoryPrefMap(cacheList)
    }

}
