/*
 * Maps the string codes "1" to "9" of quick order settings to their localized names and back, and
 * sorts the codes into buy, sell, short-sell and short-buy groups. Name lookups read string
 * resources on each call, so the results follow the current locale. It also translates between the
 * localized "all" label and the stored fraction "1/1". Callers store codes and values and show the
 * names.
 */
package com.dordevo.trade.setting.quick

import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils

open class SettingType {
    companion object {

        /**
         * Codes 1 and 2 are the margin and cash maximum-buy entries, and code 7 is the per-amount
         * buy entry, as getName labels them.
         */
        fun isBuyType(type: String?): Boolean {
            return type == "1" || type == "2" || type == "7"
        }

        fun isSellType(type: String?): Boolean {
            return type == "6" || type == "3"
        }

        fun isShortSellType(type: String?): Boolean {
            return type == "4" || type == "8"
        }

        fun isShortBuyType(type: String?): Boolean {
            return type == "5" || type == "9"
        }

        /**
         * 百分比 全仓为 1/1，其余一致
         */
        fun convertRealValue(value: String?): String {
            // Only the exact localized "all" text becomes "1/1". Null becomes "" and any other
            // value passes through unchanged, so "1/2" stays "1/2".
            if (ResourceUtils.getStringById(R.string.ts_all) == value) {
                return "1/1"
            }
            return value ?: ""
        }

        fun convertValue(value: String?): String {
            // This is the inverse of convertRealValue: a stored "1/1" is shown as the localized
            // "all" label, so the two round-trip.
            if ("1/1" == value) {
                return ResourceUtils.getStringById(R.string.ts_all)
            }
            return value ?: ""
        }

        /**
         * Unknown or null codes give an empty name.
         */
        fun getName(type: String?): String {
            when (type) {
                "1" -> {
                    return ResourceUtils.getStringById(R.string.ts_margin_max_buy)
                }
                "2" -> {
                    return ResourceUtils.getStringById(R.string.ts_cash_max_buy)
                }
                "3" -> {
                    return ResourceUtils.getStringById(R.string.ts_max_sell)
                }
                "4" -> {
                    return ResourceUtils.getStringById(R.string.ts_max_short_sell)
                }
                "5" -> {
                    return ResourceUtils.getStringById(R.string.ts_max_short_buy)
                }
                "6" -> {
                    return ResourceUtils.getStringById(R.string.ts_per_sell_amount)
                }
                "7" -> {
                    return ResourceUtils.getStringById(R.string.ts_per_buy_amount)
                }
                "8" -> {
                    return ResourceUtils.getStringById(R.string.ts_per_short_sell_amount)
                }
                "9" -> {
                    return ResourceUtils.getStringById(R.string.ts_per_short_buy_amount)
                }
                else -> return ""
            }
        }

        fun getTypeByName(name: String?): String {
            // Each branch value is a resource lookup, and they are compared in order, so one call
            // can read up to nine strings. A name produced by getName("3") returns "3", and any
            // unmatched or null name returns "".
            when (name) {
                ResourceUtils.getStringById(R.string.ts_margin_max_buy) -> {
                    return "1"
                }
                ResourceUtils.getStringById(R.string.ts_cash_max_buy) -> {
                    return "2"
                }
                ResourceUtils.getStringById(R.string.ts_max_sell) -> {
                    return "3"
                }
                ResourceUtils.getStringById(R.string.ts_max_short_sell) -> {
                    return "4"
                }
                ResourceUtils.getStringById(R.string.ts_max_short_buy) -> {
                    return "5"
                }
                ResourceUtils.getStringById(R.string.ts_per_sell_amount) -> {
                    return "6"
                }
                ResourceUtils.getStringById(R.string.ts_per_buy_amount) -> {
                    return "7"
                }
                ResourceUtils.getStringById(R.string.ts_per_short_sell_amount) -> {
                    return "8"
                }
                ResourceUtils.getStringById(R.string.ts_per_short_buy_amount) -> {
                    return "9"
                }
                else -> return ""
            }
        }
    }
}
