/*
 * Pairs a nullable numeric code with a description, both defaulting to null.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

data class ReasonBean(var code: Int? = null, var description: String? = null) : IBean
