/*
 * Holds a first-level event with its code, name, on/off flag and second-level events; the flag
 * counts as on only when it equals "1".
 */
package com.dordevo.quotes.bean

import android.text.TextUtils

import com.draledor.common.domain.IBean

data class ScheduleEventCodeBean(
    val parentsEventCode: String?, //一级事件code
    val parentsEventName: String?, //一级事件名称
    val parentsSwith: String?, //一级事件开关;1-开启
    val subEventCodes: List<SubEventCodeBean>? //二级事件
) : IBean {

    fun isSwitch(): Boolean {
        // TextUtils.equals accepts null, so a missing flag, "0" or " 1" all return false.
        if (TextUtils.equals("1", parentsSwith)) {
            return true
        }
        return false
    }

}
