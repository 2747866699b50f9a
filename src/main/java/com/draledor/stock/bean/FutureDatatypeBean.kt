/*
 * Describes one future datatype with raw string fields, and also exposes datatype as an integer.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils

data class FutureDatatypeBean(
    val datatype: String?,
    val desc: String?,
    val times: String?,
    val axisX: String?,
    val points: String?,
    val fiveDayPoints: String?,
    val category: String?,
    val zoneInfo: String?
) : IBean {
    /**
     * Parsed from datatype on each access, not stored.
     */
    val datatypeInt: Int
        get() = TextFormatUtils.parseIntOrZero(datatype)
}
