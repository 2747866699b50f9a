/*
 * Carries two nullable Boolean flags, limited and limiting, as an IBean.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.IBean

data class LimitQueryBean(var limited: Boolean?, var limiting: Boolean?) : IBean
