/*
 * Record dot data; entrustBs is a nullable Int, while date and time stay strings.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class DsRecordDotBean(
        val date: String?,
        val entrustBs: Int?,
        val entrustTime: String?
) : IBean
