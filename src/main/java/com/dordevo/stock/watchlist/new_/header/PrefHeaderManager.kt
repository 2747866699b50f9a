/*
 * Keeps the watchlist's preferred header columns in step between the server, local user settings
 * and PrefHeadResp, through which all reads and edits here pass. initHeaderPrefs loads a key
 * string from the server, then from the stored setting, then falls back to default keys, and
 * dispatches the result. Add, remove, reorder and reset change PrefHeadResp first and then upload
 * its headerKeyString in a background coroutine. A successful fetch or upload also caches the
 * string under "watch_sort_header".
 */
package com.dordevo.stock.watchlist.new_.header

import com.dordevo.stock.watchlist.api.API
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.watchlist.header.HeaderPrefBean
import kotlinx.coroutines.launch
import app.log.Logger
import user.settings.UserSettings

object PrefHeaderManager {
    private fun parseHeaderKeys(prefString: String?): List<String>? {
        // Null or empty input gives null so callers can fall back. For example, "1,5,7" becomes
        // "157" once commas are removed, so [1,5,7] goes to filterOldHeadKey, while "a,b" is kept
        // as ["a","b"].
        return if (prefString.isNullOrEmpty()) null
        else with(prefString) {
            // Purely numeric entries are legacy keys that need to be migrated
            if (TextFormatUtils.isAllDigitsTrimmed(this.replace(",", "")))
                filterOldHeadKey(split(",").map { it.toInt() })
            else split(",").toList()
        }
    }

    private suspend fun fetchHeaderPref(): String? {
        // The result is cached only when it is non-empty, so an empty server answer leaves the
        // previously stored value in place.
        return API.platform().queryHeaderPref(103)
            .convertOf<String>()?.also { prodSource ->
                if (prodSource.isNotEmpty()) UserSettings.getInstance()
                    .putValue("watch_sort_header", prodSource)
            }
    }

    private fun uploadHeaderPref() {
        // The upload is asynchronous, so callers return before it completes. The local cache is
        // written only after convertOf gives a non-null result.
        ScopeConfig.globalScope.launch {
            // 获取选中的数据的key
            PrefHeadResp.headerKeyString.let { headerKeyStr ->
                API.platform().setHeaderPref(headerKeyStr, 103).convertOf<Any>()
                    ?.also { UserSettings.getInstance().putValue("watch_sort_header", headerKeyStr) }
            }
        }
    }

    fun addPrefHead(key: String) {
        PrefHeadResp.add(key)
        uploadHeaderPref()
    }

    fun allPrefHeader() = PrefHeadResp.allPrefHeadBean.toList()

    fun checkedPref() = PrefHeadResp.checkedHeadBean.toList()

    fun containsPrefHead(sortKey: String?) = PrefHeadResp.containsHeadKey(sortKey)

    fun defaultPref(index: Int): HeaderPrefBean = with(checkedPref()) {
        // For example, with two checked headers and index 2, the bean comes from PrefHeadEnum
        // entry 2 with 1 as the second argument and needSort true. The index must stay within
        // PrefHeadEnum.values().
        when ((size > index)) {
            true -> this[index]
            false -> PrefHeadEnum.values()[index].run {
                HeaderPrefBean(
                    index,
                    if (index < 3) 1 else 0,
                    sortKey = this.key,
                    stringRes = this.stringRes,
                    needSort = index > 0
                )
            }
        }
    }

    fun indexOfPrefHead(sortKey: String?) = PrefHeadResp.indexOfHeadKey(sortKey)

    fun initHeaderPrefs() {
        ScopeConfig.globalScope.launch {
            // Logged-out users skip both the server and the stored value and go straight to the
            // defaults.
            val headerString = when (LoginStateUtil.isTokenEmpty()) {
                true -> null
                else -> fetchHeaderPref()
                    ?: UserSettings.forStoredUid().getStringValue("watch_sort_header")
            }
            (parseHeaderKeys(headerString)?.takeIf { it.isNotEmpty() } ?: defaultHeadKeys()).also {
                Logger.debug("PrefHeaderManager", "$it")
                // Default keys are dispatched whenever parsing yields null or an empty list.
                PrefHeadResp.dispatch(it)
            }
        }
    }

    fun removePrefHead(key: String?) {
        PrefHeadResp.removeHeadKey(key)
        uploadHeaderPref()
    }

    fun headFiledChanged() = PrefHeadResp.headFiledChanged

    fun resetPrefHead() = PrefHeadResp.dispatch(defaultHeadKeys()).also { uploadHeaderPref() }

    fun updatePrefHead() {
        ScopeConfig.globalScope.launch {
            fetchHeaderPref()?.also { headerString ->
                PrefHeadResp.dispatch(parseHeaderKeys(headerString) ?: return@also)
                Logger.debug("PrefHeaderManager", headerString)
            }
        }
    }

    /**
     * prefs is dispatched as the complete new key order.
     */
    fun resortPrefHead(prefs: List<String>) {
        PrefHeadResp.dispatch(prefs)
        uploadHeaderPref()
    }
}
