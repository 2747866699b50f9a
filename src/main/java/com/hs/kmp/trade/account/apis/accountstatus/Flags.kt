/*
 * Holds account status flags as nullable integers, decoded with kotlinx.serialization and passable
 * wherever an ActivityTracker is expected.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import tracking.ActivityTracker
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, and a key missing from the input leaves its flag null
 * instead of failing decoding.
 */
@Serializable
data class Flags(
    val AC_OPENED: Int? = null,
    val AC_OPENED_BOND_HKD: Int? = null,
    val AC_OPENED_BOND_USD: Int? = null,
    val AC_DEPOSITED: Int? = null,
    val LOGIN_PWD_NOT_SET: Int? = null,
    val NPU_HQ_STM_OPTIONS_US: Int? = null,
    val NPU_HQ_STM_US_STOCK_ALLUS: Int? = null,
    val NPU_HQ_STM_US_STOCK_NSDQ_BASIC: Int? = null
) : ActivityTracker
