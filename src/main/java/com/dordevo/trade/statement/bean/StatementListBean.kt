/*
 * Wraps a nullable statement list; the constants give the type codes "1" for daily and "2" for
 * monthly.
 */
package com.dordevo.trade.statement.bean

import com.draledor.common.domain.IBean

data class StatementListBean(
    val statements: List<StatementBean>?,
) : IBean {
    companion object {
        const val TYPE_MONTHLY = "2"
        const val TYPE_DAILY = "1"
    }
}
