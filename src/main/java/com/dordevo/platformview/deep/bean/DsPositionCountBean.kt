package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

/**

 * 仓位分布对象
 */
data class DsPositionCountBean(val exchangeType: String, var dateTime: String?,
                               val positions: List<PositionCountBean>?) : IBean
