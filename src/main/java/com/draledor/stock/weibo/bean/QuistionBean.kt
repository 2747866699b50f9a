/*
 * Holds one nullable question string that defaults to empty.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean

data class QuistionBean(
    val question: String? = ""
) : IBean
