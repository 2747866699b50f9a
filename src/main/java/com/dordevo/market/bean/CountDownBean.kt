/*
 * Holds countdown data. Only responseMills is mutable, and each field defaults to null or zero.
 */
package com.dordevo.market.bean

import com.draledor.common.domain.IBean

data class CountDownBean(
    val curServerTime: String? = null,
    val leftOverSeconds: Long=0,
    val stockStatusText: String? = null,
    var responseMills: Long = 0
) : IBean
