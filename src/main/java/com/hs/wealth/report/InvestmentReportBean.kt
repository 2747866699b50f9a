/*
 * One page of investment reports, with paging counts delivered as strings.
 */
package com.hs.wealth.report

import com.draledor.common.domain.IBean

data class InvestmentReportBean(
    val dataList: List<ReportDataBean>?,
    val pageNo: String?,
    val pageSize: String?,
    val totalCount: String?
) : IBean
