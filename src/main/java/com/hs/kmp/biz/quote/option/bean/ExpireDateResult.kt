/*
 * Holds expiry-date display items plus a mutable default-selection index.
 */
package com.hs.kmp.biz.quote.option.bean

data class ExpireDateResult(val items: List<ExpireDateDisplay>, var defaultIndex: Int)
