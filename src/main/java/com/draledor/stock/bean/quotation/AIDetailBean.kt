/*
 * Holds a nullable existence flag with a redirect type and value, all defaulting to null.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class AIDetailBean(
    var exist: Boolean? = null,
    var redirectType: String? = null,
    var redirectValue: String? = null//  跳转值
) : IBean
