/*
 * Pairs a nullable attribute type with a name as an immutable IBean.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class PriceStabilizer constructor(val attrType: String?, val name: String?) : IBean
