/*
 * Data bean holding three nullable name strings, usable as an IBean.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class StockInfo(
    val enName: String?,
    val ftName: String?,
    val name: String?
) : IBean
