/*
 * Models one quick-trade entry as a type string and a value string, with helpers for the value
 * format. Types "6" to "9" are fraction types and keep any value. Other types keep a value only if
 * it contains "/", for example "1/3", which parseRatio turns into Pair(1, 3). Default fraction
 * texts come from a string array resource.
 */
package com.dordevo.trade.setting.quick

import android.text.TextUtils
import com.dordevo.trade.R
import com.draledor.common.domain.IBean
import com.draledor.common.tools.ResourceUtils

class SettingItem(var settingType: String? = null, var settingValue: String? = null) : IBean {

    companion object {
        /**
         * Only the first two parts are used, so "1/2/3" gives Pair(1, 2). A part that is not a
         * number makes toInt throw.
         */
        fun parseRatio(position: String?): Pair<Int, Int>? {
            if (position.isNullOrEmpty()) return null
            if (position.contains("/")) {
                val split = position.split("/")
                return Pair(split[0].toInt(), split[1].toInt())
            }
            return null
        }

        fun isFractionType(type: String?): Boolean = when (type) {
            "6", "7", "8", "9" -> true
            else -> false
        }

        /**
         * Returns the position in the default fraction texts, or -1 if the value is not one of
         * them.
         */
        fun getIndexInDefault(value: String): Int {
            getTextList().forEachIndexed { index, item ->
                if (item == value) return index
            }
            return -1
        }

        fun getTextList(): ArrayList<String> {
            val list = arrayListOf<String>()
            val arr = ResourceUtils.getStringArray2(R.array.quick_setting_fractionView_default)
            list.addAll(arr)
            return list
        }

        fun isDefault(value: String): Boolean {
            val arr = ResourceUtils.getStringArray2(R.array.quick_setting_fractionView_default)
            for (item in arr) {
                if (item == value) return true
            }
            return false
        }
    }

    override fun equals(obj: Any?): Boolean {
        if (obj === this) return true
        if (obj !is SettingItem) return false
        // The null-safe equals on String? makes two null types equal.
        if (!obj.settingType.equals(settingType)) return false
        return obj.settingValue.equals(settingValue)
    }

    /**
     * A null field hashes to 0 here.
     */
    override fun hashCode(): Int = 31 * (settingType.hashCode()) + settingValue.hashCode()

    /**
     * An item is empty when either field is null or blank; QuickSetting.create drops such items.
     */
    fun isEmpty(): Boolean = settingType.isNullOrBlank() || settingValue.isNullOrBlank()

    /**
     * An empty type leaves the item unchanged. A non-fraction type whose value has no "/" clears
     * both fields, which makes the item empty. For example, ("1", "100") is cleared, but ("1",
     * "1/4") is kept.
     */
    fun set(type: String?, value: String?) {
        if (TextUtils.isEmpty(type)) return
        settingType = type
        if (isFractionType(type)) {
            settingValue = value
        } else if (value != null && value.contains("/")) {
            settingValue = value
        } else {
            settingType = null
            settingValue = null
        }
    }
}
