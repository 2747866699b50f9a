/*
 * Models one price-type option for an order as an integer type code, plus the text and server
 * values shown or sent for it. Items are built from a bare code or from a "name/code" string
 * through getInstance. Non-condition items get a label resource and default display name from
 * applyEntrustType. Condition items instead get a server code/value pair. Equality and hashing use
 * only the type code, so two items with different names but the same code count as the same
 * option.
 */
package com.dordevo.trade.placeorder.component.entrustpricetype

import android.text.TextUtils
import androidx.annotation.StringRes
import com.dordevo.trade.R
import com.draledor.common.tools.StringUtils2

class EntrustPriceTypeItem {
    /**
     * Both constructors start this at R.string.ts_price, and only applyEntrustType changes it, for
     * codes 2, 3, 4 and 41.
     */
    @StringRes
    @JvmField
    var labelResId: Int
    @JvmField
    var type: Int = 0
    @JvmField
    var name: String? = null
    @JvmField
    var displayName: String = "指定价"
    /**
     * Read by the popup binder to disable and dim the row; nothing in this class changes it.
     */
    var enabled: Boolean = true

    // 条件单时对应的服务端委托类型与委托值
    var conditionCode: String? = null
        /**
         * Written only by the three-argument constructor with isCondition true, and only for the
         * codes it lists; otherwise stays null.
         */
        private set
    var conditionValue: String? = null
        private set

    /**
     * name stays null here, so toString returns displayName.
     */
    constructor(entrustType: Int) {
        this.type = entrustType
        this.labelResId = R.string.ts_price
        applyEntrustType(entrustType)
    }

    constructor(name: String?, entrustType: Int, isCondition: Boolean) {
        this.name = name
        type = entrustType
        labelResId = R.string.ts_price
        // Non-condition items return early, so conditionCode and conditionValue stay null for
        // them.
        if (!isCondition) {
            applyEntrustType(entrustType)
            return
        }
        // For example, code 30 gives code "5" and value "10", while codes 3 and 35 share code "5"
        // and differ only by value. An empty value marks codes with no depth value, where
        // convertAppEntrustTypeToServer uses -1. Unlisted codes leave both fields null.
        when (entrustType) {
            1 -> {
                conditionCode = "4"
                conditionValue = ""
            }

            2 -> {
                conditionCode = "1"
                conditionValue = ""
            }

            3 -> {
                conditionCode = "5"
                conditionValue = "1"
            }

            4 -> {
                conditionCode = "6"
                conditionValue = "1"
            }

            8 -> {
                conditionCode = "8"
                conditionValue = ""
            }

            30 -> {
                conditionCode = "5"
                conditionValue = "10"
            }

            35 -> {
                conditionCode = "5"
                conditionValue = "5"
            }

            40 -> {
                conditionCode = "6"
                conditionValue = "10"
            }

            45 -> {
                conditionCode = "6"
                conditionValue = "5"
            }
        }
    }

    /**
     * Codes without a branch, such as 8, keep the ts_price label and the default display name.
     */
    private fun applyEntrustType(entrustType: Int) {
        when (entrustType) {
            1 -> {
                labelResId = R.string.ts_price
                displayName = "指定价"
            }

            2 -> {
                labelResId = R.string.ts_price_latest
                displayName = "跟现价"
            }

            3 -> {
                labelResId = R.string.ts_price_bid_lv1
                displayName = "跟买一"
            }

            4 -> {
                labelResId = R.string.ts_price_ask_lv1
                displayName = "跟卖一"
            }

            10 -> {
                labelResId = R.string.ts_price
                displayName = "对手价"
            }

            41 -> {
                labelResId = R.string.ts_price_middle
                displayName = "中间价"
            }
        }
    }

    val isAssignPrice: Boolean
        get() = this.type == 1

    /**
     * An Int holding the same code also counts as equal; name, labels and condition fields are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other is EntrustPriceTypeItem) {
            return other.type == this.type
        }

        if (other is Int) {
            return other == this.type
        }

        return false
    }

    /**
     * Returns the type code, so it agrees with equals, which also looks only at type.
     */
    override fun hashCode(): Int {
        return type
    }

    override fun toString(): String {
        // Falls back to `displayName` if `name` is null, as it is for items built with the one-argument constructor.
        return name ?: displayName
    }

    companion object {
        /**
         * The string is split on "/" and trailing empty pieces are dropped. At least two pieces
         * are needed, and pieces after the second are ignored. For example, "Ask/4" gives name
         * "Ask" and code 4. A non-numeric code becomes 0, and an empty or single-piece string
         * gives null.
         */
        fun getInstance(string: String, isCondition: Boolean): EntrustPriceTypeItem? {
            if (TextUtils.isEmpty(string)) {
                return null
            }
            val split: Array<String> =
                string.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            if (split.size > 1) {
                return EntrustPriceTypeItem(
                    split[0], StringUtils2.parseIntOrZero(split[1]), isCondition
                )
            }
            return null
        }
    }
}
