/*
 * Pairs a nullable, mutable list of IndustryDTO with a nullable date string.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

data class IndustryDisBean(val industryDTOList: MutableList<IndustryDTO>?, val updateDate: String?) : IBean
