/*
 * Builds one comma-joined string of business type keys from constants held by WhiteListManager
 * plus a few literal keys. The single function keeps no state and rebuilds the string on every
 * call, so any change to the listed constants shows up the next time it is called.
 */
package com.draledor.stock.net.api

import app.api2.WhiteListManager

object WhiteListContant {

    /** Comma-separated list of all whitelisted business type keys. */
    fun allWhiteKeys(): String {

        // Elements are joined in the order written, not sorted, with no spaces and no trailing
        // comma, so three keys a, b, c give "a,b,c". joinToString calls toString on each element,
        // so the bare number 91 comes out as "91" just like the quoted literals. Nothing removes
        // repeats, so a value listed twice would appear twice.
        return listOf(
            WhiteListManager.BIZ_TYPE_3,
            WhiteListManager.BIZ_TYPE_5,
            WhiteListManager.BIZ_TYPE_6,
            WhiteListManager.BIZ_TYPE_12,
            WhiteListManager.BIZ_TYPE_81,
            WhiteListManager.BIZ_TYPE_13,
            WhiteListManager.BIZ_TYPE_18,
            WhiteListManager.BIZ_TYPE_21,
            WhiteListManager.BIZ_TYPE_23,
            WhiteListManager.BIZ_TYPE_24,
            WhiteListManager.BIZ_TYPE_26,
            WhiteListManager.BIZ_TYPE_27,
            WhiteListManager.BIZ_TYPE_28,
            WhiteListManager.BIZ_TYPE_33,
            WhiteListManager.BIZ_TYPE_30,
            WhiteListManager.BIZ_TYPE_31,
            WhiteListManager.BIZ_TYPE_34,
            WhiteListManager.BIZ_TYPE_74,
            WhiteListManager.BIZ_TYPE_39,
            WhiteListManager.BIZ_TYPE_41,
            WhiteListManager.BIZ_TYPE_43,
            WhiteListManager.BIZ_TYPE_42,
            WhiteListManager.BIZ_TYPE_44,
            WhiteListManager.BIZ_TYPE_46,
            WhiteListManager.BIZ_TYPE_45,
            WhiteListManager.BIZ_TYPE_48,
            WhiteListManager.BIZ_TYPE_47,
            WhiteListManager.BIZ_TYPE_52,
            WhiteListManager.BIZ_TYPE_53,
            WhiteListManager.BIZ_TYPE_54,
            WhiteListManager.BIZ_TYPE_59,
            WhiteListManager.BIZ_TYPE_58,
            WhiteListManager.BIZ_TYPE_62,
            WhiteListManager.BIZ_TYPE_60,
            WhiteListManager.BIZ_TYPE_66,
            WhiteListManager.BIZ_TYPE_61,
            WhiteListManager.BIZ_TYPE_64,
            WhiteListManager.BIZ_TYPE_65,
            WhiteListManager.BIZ_TYPE_68,
            WhiteListManager.BIZ_TYPE_69,
            WhiteListManager.BIZ_TYPE_72,
            WhiteListManager.BIZ_TYPE_78,
            WhiteListManager.BIZ_TYPE_87,
            WhiteListManager.BIZ_TYPE_80,
            WhiteListManager.BIZ_TYPE_84,
            WhiteListManager.BIZ_TYPE_85,
            WhiteListManager.BIZ_TYPE_82,
            WhiteListManager.BIZ_TYPE_86,
            "83",
            "96",
            "98",
            "97",
            "107",
            WhiteListManager.BIZ_TYPE_88,
            91,
            WhiteListManager.BIZ_TYPE_94,
            WhiteListManager.BIZ_TYPE_99
        ).joinToString(separator = ",")
    }
}
