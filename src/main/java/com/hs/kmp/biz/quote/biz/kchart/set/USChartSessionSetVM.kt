/*
 * Keeps editable copies of three US chart session switches for a settings page and syncs them with
 * USChartSessionManager. enterPage loads the manager's current values, and resetToDefault swaps in
 * the manager's general defaults. leaveSettingView compares the copies with the manager on a
 * background coroutine and, only if they differ, uploads them and then writes them back.
 */
package com.hs.kmp.biz.quote.biz.kchart.set

import com.hs.kmp.baselib.logger.HSKLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 美股K线时段设置 ViewModel
 */
class USChartSessionSetVM {

    /**
     * These start as true and hold real values only after enterPage copies the manager state.
     */
    var inner = true
    var other = true
    var follow = true

    /**
     * 检测设置是否修改, 返回是否修改
     */
    private fun checkSettingChanged(): Boolean {
        // 记录是否修改了设置
        var isChanged: Boolean = true
        if (inner == USChartSessionManager.innerSwitch &&
            other == USChartSessionManager.otherSwitch &&
            follow == USChartSessionManager.followSwitch
        ) {
            isChanged = false
        }

        val message = if (isChanged) "开关设置发生改变" else "开关设置未改变"
        HSKLog.i("SessionManager", message)

        return isChanged
    }

    fun enterPage(){
        inner = USChartSessionManager.innerSwitch
        other = USChartSessionManager.otherSwitch
        follow = USChartSessionManager.followSwitch
        HSKLog.i("SessionManager", "进入页面当前状态：Other=${other}, Inner=${inner}, Follow=${follow}")
    }

    /**
     * 离开设置界面逻辑
     * 如果设置有修改则调用修改接口
     */
    fun leaveSettingView() {
        // 检测设置是否发生变化
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        scope.launch {
            if (!checkSettingChanged()) {
                return@launch
            }

            // follow maps to switchState, other to nonToday and inner to today, each as "1" for on
            // or "0" for off.
            val bean = SettingPrefBean().apply {
                this.switchState = if (this@USChartSessionSetVM.follow) "1" else "0"
                this.nonToday = if (this@USChartSessionSetVM.other) "1" else "0"
                this.today = if (this@USChartSessionSetVM.inner) "1" else "0"
            }

            USChartSessionManager.uploadPref(bean)

            // The manager's switches change only after uploadPref returns without throwing, so a
            // failed upload leaves the old values.
            USChartSessionManager.innerSwitch = inner
            USChartSessionManager.otherSwitch = other
            USChartSessionManager.followSwitch = follow
        }
    }

    /**
     * This changes only the local copies, and nothing is saved until leaveSettingView finds a
     * difference.
     */
    fun resetToDefault() {
        inner = USChartSessionManager.generalToday
        other = USChartSessionManager.generalNonToday
        follow = USChartSessionManager.generalSwitch
        HSKLog.i("SessionManager", "点击恢复默认")
    }
}
