/*
 * Reads and writes one on/off preference through a PrefViewModel that shares this ViewModel's
 * scope, and reports outcomes through two LiveData streams. query() runs at most once per instance
 * and posts a Boolean to queryResult. updateEnabled() can run any number of times and posts an
 * UpdateResult for each call. Both launch on viewModelScope, so their work ends when the ViewModel
 * is cleared.
 */
package com.dordevo.quotes.ui.set

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.Logger
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.pref.PrefResult
import com.hs.kmp.biz.pref.PrefViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Pref 158 开关的查询与更新。
 *
 * query  → prefViewModel.queryOnePref("158") → "1" 开启 / "0" 关闭 / 其他 → false
 * update → prefViewModel.updateOnePref("158", "1"/"0") → 通过 updateResult 回传开关值与是否成功
 *
 * 异常策略：query 失败时一律兜底 false；
 * update 失败时记录日志并回传 success=false，本层不重试。
 */
class AiWatchlistSettingViewModel : ViewModel() {

    /**
     * These three strings are the whole stored format; anything read back other than VAL_ON or
     * VAL_OFF is shown as off.
     */
    companion object {
        private const val PREF_KEY = "158"
        private const val VAL_ON = "1"
        private const val VAL_OFF = "0"
    }

    /**
     * enabled echoes the requested value, not a re-read one, so an observer that gets
     * success=false knows which value failed to save.
     */
    data class UpdateResult(val enabled: Boolean, val success: Boolean)

    /**
     * Created on first use, so a screen that never queries or updates never builds a
     * PrefViewModel.
     */
    private val prefViewModel by lazy { PrefViewModel(viewModelScope) }

    private val queryResultLiveData = MutableLiveData<Boolean>()
    val queryResult: LiveData<Boolean> = queryResultLiveData

    private val updateResultLiveData = MutableLiveData<UpdateResult>()
    val updateResult: LiveData<UpdateResult> = updateResultLiveData

    private var queried = false

    /**
     * 查询开关状态，每个 ViewModel 实例只查询一次。
     */
    fun query() {
        if (queried) return
        // Set before the coroutine starts, so a second call while the first is still running also
        // returns early, and a query that fell back to false is not repeated on this instance.
        queried = true
        viewModelScope.launch {
            try {
                // A non-String result makes this cast throw ClassCastException, which the generic
                // catch turns into false.
                val value = prefViewModel.queryOnePref(PREF_KEY, true) as String?
                when (value) {
                    VAL_ON -> queryResultLiveData.value = true
                    VAL_OFF -> queryResultLiveData.value = false
                    else -> {
                        Logger.error("AiWatchlistSetting", "query pref $PREF_KEY returned unexpected value: $value")
                        queryResultLiveData.value = false
                    }
                }
            } catch (ce: CancellationException) {
                // Rethrown so a cancelled coroutine ends as cancelled instead of posting a
                // fallback value.
                throw ce
            } catch (e: Exception) {
                Logger.error("AiWatchlistSetting", "query pref $PREF_KEY failed: ${e.message}")
                queryResultLiveData.value = false
            }
        }
    }

    /**
     * 立刻把开关状态提交到服务端，不做防抖。
     */
    fun updateEnabled(enabled: Boolean) {
        viewModelScope.launch {
            val success = try {
                val value = if (enabled) VAL_ON else VAL_OFF
                // component1() yields the success value or null for a failed Result; null and a
                // PrefResult whose isSuccess() is false both become false.
                prefViewModel.updateOnePref(PREF_KEY, value).component1()?.isSuccess() ?: false
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                Logger.error("AiWatchlistSetting", "update pref $PREF_KEY failed: ${e.message}")
                false
            }
            if (!success) {
                Logger.error("AiWatchlistSetting", "update pref $PREF_KEY failed")
            }
            // Posted on every path except cancellation, including after an exception.
            updateResultLiveData.value = UpdateResult(enabled, success)
        }
    }
}
