/*
 * Mutable data holder for one schedule type row, with checked, enable and subSetting flags
 * defaulting to true.
 */
package com.dordevo.settings.schedule.bean

import com.draledor.common.domain.IBean

data class ScheduleTypeBean(
    var title: String?,
    var type: String?,
    var checked: Boolean? = true,
    var enable: Boolean = true,
    var subSetting: Boolean? = true,
    var id: String? = ""
) : IBean
