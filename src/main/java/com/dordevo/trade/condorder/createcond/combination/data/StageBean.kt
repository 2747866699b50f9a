/*
 * Holds a stage's display state. It is hidden by default, and its name, subtitle and status are
 * optional.
 */
package com.dordevo.trade.condorder.createcond.combination.data

import com.draledor.common.domain.IBean

data class StageBean(var show: Boolean = false,
                     var stageName: String? = null, var subTitle: String? = null,
                     var status: Int? = null): IBean {
}
