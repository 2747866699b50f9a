/*
 * Stores the code, name, net amount and proportion as nullable strings, plus two Int fields
 * defaulting to 0.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class ChangedBean(
    var securityCode: String?,
    var name: String?,
    var netAmount: String?,
    var proportion: String?,
    var indexNum: Int = 0,
    var dataType: Int = 0
) : IBean
