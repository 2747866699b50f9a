/*
 * Wraps a single nullable entrust id as a bean.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

data class NewEntrustBean(
    var entrustId: String? = null
) : IBean
