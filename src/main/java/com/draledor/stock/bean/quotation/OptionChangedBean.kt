/*
 * Holds bullish and bearish ChangedBean lists, either of which may be null, with separate up and
 * down offsets.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class OptionChangedBean(
    var netBullishList: List<ChangedBean>?,
    var netBearishList: List<ChangedBean>?,
    var upOffSet: Int,
    var downOffset: Int
) : IBean
