/*
 * Wraps a list of FutureDatatypeBean items with total and version strings.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.IBean

data class FutureDatatypeDataBean(
    val total: String?,
    val version: String?,
    val data: List<FutureDatatypeBean>?,
) : IBean
