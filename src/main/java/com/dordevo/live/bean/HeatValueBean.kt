/*
 * Holds a heat value as a Long named hotspot.
 */
package com.dordevo.live.bean

import com.draledor.common.domain.IBean

data class HeatValueBean(
    var hotspot: Long//热度值
): IBean
