/*
 * Groups nullable report entries under one season label and creation date.
 */
package com.hs.wealth.report

import com.draledor.common.domain.IBean

data class ReportDataBean(
        val yearAndSeason: String?,
        val createdDate: String?,
        val reportList: List<ReportBean>?
) : IBean
