/*
 * Wraps one nullable Boolean flag, show, as an IBean record.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class ServiceAdviserBean(val show: Boolean?) : IBean
