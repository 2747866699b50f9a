/*
 * Holds one red flag, which is false unless it is set.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean

data class RealDotBean(
    val red: Boolean = false
) : IBean
