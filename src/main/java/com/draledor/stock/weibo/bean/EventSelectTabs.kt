/*
 * Wraps one non-null Boolean, whiteRsult, and implements no bean interface.
 */
package com.draledor.stock.weibo.bean

data class EventSelectTabs(val whiteRsult : Boolean)
