/*
 * Holds one statement's date, resource and access link as an expandable group whose children are
 * daily holders, plus checked and exist flags. The date helpers compare statementDate with today's
 * date formatted as yyyyMM or yyyyMMdd.
 */
package com.dordevo.trade.statement.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.ext.formatDate
import expandable.ExpandableGroup
import app.trade.statement.DailyStatementHolder
import java.util.Date

data class StatementBean(
    var statementDate: String? = "",
    var resource: String? = "",
    var accessLink: String? = "",
) : ExpandableGroup<DailyStatementHolder>, IBean {

    @get:JvmName("isChecked")
    var checked = false

    @get:JvmName("isExist")
    var exist = false

    override fun getChildList(): List<DailyStatementHolder> {
        return dailyWrapperBeanList
    }

    override fun isInitiallyExpanded(): Boolean = false

    /**
     * Returns the first six characters when statementDate is longer than six, else the whole
     * string; null gives "". For example, "20240305" gives "202403".
     */
    fun getYearMonth(): String {
        return statementDate?.let {
            return@let if (it.length > 6) {
                it.substring(0, 6)
            } else {
                it
            }
        } ?: ""
    }

    val dailyWrapperBeanList: MutableList<DailyStatementHolder> = ArrayList()

    fun isCurrentMonth(): Boolean {
        return statementDate ==  Date().formatDate("yyyyMM")
    }

    fun isToday(): Boolean {
        return statementDate == Date().formatDate("yyyyMMdd")
    }
}
