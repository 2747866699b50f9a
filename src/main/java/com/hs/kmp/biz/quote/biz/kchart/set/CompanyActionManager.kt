/*
 * Keeps four on/off flags (dividend, split, report, repurchase) in one shared object, each backed
 * by a preference key from 131 to 134. The init block reads each flag from PrefViewModel once,
 * then launches one IO observer per key so that later preference changes update the matching flag.
 * The suspend setters change a flag and then persist it. change() only flips companyActionFlow, so
 * collectors know to re-read the flags.
 */
package com.hs.kmp.biz.quote.biz.kchart.set

import com.hs.kmp.baselib.utils.enableString
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.pref.PrefViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object CompanyActionManager : CommonVM() {
    private var DIVIDEND_ENABLE = true
    private var SPLIT_ENABLE = true
    private var REPORT_ENABLE = true
    private var REPURCHASE_ENABLE = false
    private val prefViewModel = PrefViewModel()

    /**
     * The Boolean carries no flag value. Flipping it makes every change() call produce a new
     * value, which a StateFlow needs before it emits again.
     */
    private val _companyAction: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val companyActionFlow: StateFlow<Boolean> = _companyAction.asStateFlow()

    private fun onDividendPrefChanged(prefValue: String?) {
        // Null or blank values are ignored and the flag keeps its value. "1" turns the flag on,
        // and any other text, for example "0", turns it off.
        prefValue?.takeIf { it.isNotBlank() }?.let {
            setDividendEnabled(it == "1")
        }
    }

    private fun onSplitPrefChanged(prefValue: String?) {
        prefValue?.takeIf { it.isNotBlank() }?.let {
            setSplitEnabled(it == "1")
        }
    }

    private fun onReportPrefChanged(prefValue: String?) {
        prefValue?.takeIf { it.isNotBlank() }?.let {
            setReportEnabled(it == "1")
        }
    }

    private fun onRepurchasePrefChanged(prefValue: String?) {
        prefValue?.takeIf { it.isNotBlank() }?.let {
            setRepurchaseEnabled(it == "1")
        }
    }

    private fun setDividendEnabled(on: Boolean) {
        DIVIDEND_ENABLE = on
    }

    private fun setSplitEnabled(on: Boolean) {
        SPLIT_ENABLE = on
    }

    private fun setReportEnabled(on: Boolean) {
        REPORT_ENABLE = on
    }

    private fun setRepurchaseEnabled(on: Boolean) {
        REPURCHASE_ENABLE = on
    }

    /**
     * The preference observers never call this, so only explicit callers signal collectors.
     */
    suspend fun change() {
        _companyAction.emit(!_companyAction.value)
    }

    val isDividendEnabled: Boolean get() = DIVIDEND_ENABLE
    val isSplitEnabled: Boolean get()  = SPLIT_ENABLE
    val isReportEnabled: Boolean get() = REPORT_ENABLE
    val isRepurchaseEnabled: Boolean get() = REPURCHASE_ENABLE

    suspend fun setDividend(on: Boolean) {
        // Returning early on an equal value avoids a needless preference write. The field is set
        // before the suspending write, so readers see the new value even while the write is still
        // running.
        if (DIVIDEND_ENABLE == on) return
        DIVIDEND_ENABLE = on
        prefViewModel.updateOnePref("131", on.enableString())
    }

    suspend fun setSplit(on: Boolean) {
        if (SPLIT_ENABLE == on) return
        SPLIT_ENABLE = on
        prefViewModel.updateOnePref("132", on.enableString())
    }

    suspend fun setReport(on: Boolean) {
        if (REPORT_ENABLE == on) return
        REPORT_ENABLE = on
        prefViewModel.updateOnePref("133", on.enableString())
    }

    suspend fun setRepurchase(on: Boolean) {
        if (REPURCHASE_ENABLE == on) return
        REPURCHASE_ENABLE = on
        prefViewModel.updateOnePref("134", on.enableString())
    }

    init {
        DIVIDEND_ENABLE = prefViewModel.isPrefEnable("131",true)
        SPLIT_ENABLE = prefViewModel.isPrefEnable("132",true)
        REPORT_ENABLE = prefViewModel.isPrefEnable("133",true)
        // No default is passed here, so the repurchase fallback is whatever isPrefEnable uses, not
        // the field's initial false.
        REPURCHASE_ENABLE = prefViewModel.isPrefEnable("134")
        launch(Dispatchers.IO) { prefViewModel.obervePreferenceShared("131", this) { onDividendPrefChanged(it) } }
        launch(Dispatchers.IO) { prefViewModel.obervePreferenceShared("132", this) { onSplitPrefChanged(it) } }
        launch(Dispatchers.IO) { prefViewModel.obervePreferenceShared("133", this) { onReportPrefChanged(it) } }
        launch(Dispatchers.IO) { prefViewModel.obervePreferenceShared("134", this) { onRepurchasePrefChanged(it) } }
    }
}
