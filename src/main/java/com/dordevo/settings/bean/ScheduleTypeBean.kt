/*
 * Mutable bean of title, type and three flags that default to true; only enable is non-null.
 */
package com.dordevo.settings.bean

import com.draledor.common.domain.IBean

data class ScheduleTypeBean(var title: String?,
                            var type: String?,
                            var subSetting: Boolean? = true,
                            var checked: Boolean? = true,
                            var enable: Boolean = true):IBean
