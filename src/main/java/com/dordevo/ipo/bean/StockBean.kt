/*
 * Holds a security's nullable code, name and data type as mutable strings.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class StockBean constructor(
    var securityCode: String?,
    var securityName: String?,
    var dataType: String?
) : IBean
