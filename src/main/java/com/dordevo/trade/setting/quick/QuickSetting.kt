/*
 * Holds quick-trade settings as A, HK and US lists of SettingItem plus an on/off flag, and reads
 * and writes them as JSON with Gson. create drops items with a blank type or value after parsing.
 * equals and hashCode ignore item order and treat a null list the same as an empty one, so a
 * deepCopy can be compared with the original.
 */
package com.dordevo.trade.setting.quick

import android.text.TextUtils
import com.google.gson.Gson
import com.draledor.common.domain.IBean

class QuickSetting private constructor() : IBean {
    var ASetting: MutableList<SettingItem>? = null
    var HKSetting: MutableList<SettingItem>? = null
    var USSetting: MutableList<SettingItem>? = null
    var quickTradeSetting: String? = null

    companion object {
        fun create(json: String?): QuickSetting {
            // Null or empty JSON gives an instance with every field null, so isOpenQuick is false
            // and isEmpty is true.
            if (TextUtils.isEmpty(json)) return QuickSetting()
            val setting = Gson().fromJson(json, QuickSetting::class.java)
            setting.clearErrData()
            return setting
        }

        fun toJsonString(setting: QuickSetting): String = Gson().toJson(setting)
    }

    /**
     * Only "1" counts as open; null or "0" are both closed.
     */
    val isOpenQuick: Boolean
        get() = "1" == quickTradeSetting

    fun setQuickTrade(isOpen: Boolean) {
        quickTradeSetting = if (isOpen) "1" else "0"
    }

    /**
     * True only when all three market lists are null or empty.
     */
    fun isEmpty(): Boolean = HKSetting.isNullOrEmpty() && ASetting.isNullOrEmpty() && USSetting.isNullOrEmpty()

    private fun clearErrData() {
        clearErrData(HKSetting)
        clearErrData(ASetting)
        clearErrData(USSetting)
    }

    /**
     * Removes the items in place, so the lists that Gson parsed are changed directly.
     */
    private fun clearErrData(list: MutableList<SettingItem>?) {
        if (list != null) {
            val errItems = list.filter { it.isEmpty() }
            list.removeAll(errItems)
        }
    }

    private fun equalsList(list1: MutableList<SettingItem>?, list2: MutableList<SettingItem>?): Boolean {
        if (list1 === list2) return true
        // A null list and an empty list count as equal.
        if (list1.isNullOrEmpty() && list2.isNullOrEmpty()) return true
        if (list1.isNullOrEmpty() || list2.isNullOrEmpty()) return false
        if (list1.size != list2.size) return false
        // Order is ignored. Each item has to appear the same number of times in both lists,
        // compared with SettingItem.equals.
        return list1.all { item -> list1.count { it == item } == list2.count { it == item } }
    }

    private fun deepCopyList(list: MutableList<SettingItem>?): MutableList<SettingItem>? {
        list ?: return null
        // An empty list is copied as null, which equals and isEmpty treat the same as empty.
        if (list.isEmpty()) return null
        val newList = mutableListOf<SettingItem>()
        list.forEach { item ->
            val newItem = SettingItem(item.settingType, item.settingValue)
            newList.add(newItem)
        }
        return newList
    }

    fun deepCopy(): QuickSetting {
        val newItem = QuickSetting()
        newItem.HKSetting = deepCopyList(HKSetting)
        newItem.ASetting = deepCopyList(ASetting)
        newItem.USSetting = deepCopyList(USSetting)
        newItem.quickTradeSetting = quickTradeSetting
        return newItem
    }

    override fun hashCode(): Int {
        // Item hashes are summed, so order does not change the result, matching equalsList; a null
        // or empty list adds 0.
        var result = HKSetting?.sumOf { it.hashCode() } ?: 0
        result = 31 * result + (ASetting?.sumOf { it.hashCode() } ?: 0)
        result = 31 * result + (USSetting?.sumOf { it.hashCode() } ?: 0)
        result = 31 * result + quickTradeSetting.hashCode()
        return result
    }

    override fun equals(obj: Any?): Boolean {
        if (obj !is QuickSetting) return false
        if (obj === this) return true
        // The flag is compared as a string, so null and "0" are not equal.
        if (obj.quickTradeSetting != quickTradeSetting) return false
        if (!equalsList(obj.HKSetting, HKSetting)) return false
        if (!equalsList(obj.USSetting, USSetting)) return false
        if (!equalsList(obj.ASetting, ASetting)) return false
        return true
    }
}
