/*
 * Wraps a single nullable status string in an immutable IBean.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class StockCareStatusBean(val status: String?) : IBean
