/*
 * Holds one page of condition status records with paging counters.
 */
package com.dordevo.trade.condorder.mycond.data

import com.draledor.common.domain.IBean

data class CondStatusRecordListBean(var totalPages: Int?, var curPageNo: Int?, var statusList: List<CondStatusRecordBean>?) :
    IBean {
}
