/*
 * Pairs a nullable attribute type with a name, same shape as PriceStabilizer.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class Sponsor constructor(val attrType: String?, val name: String?) : IBean
