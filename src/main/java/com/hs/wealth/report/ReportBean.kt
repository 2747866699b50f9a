/*
 * Describes one report entry with all-nullable string fields, including its season label and file
 * name.
 */
package com.hs.wealth.report

import com.draledor.common.domain.IBean

data class ReportBean(
        val description: String?,
        val id: String?,
        val title: String?,
        val createDate: String?,
        val userType: String?,
        val yearAndSeason: String?,
        val fileName: String?
) : IBean
