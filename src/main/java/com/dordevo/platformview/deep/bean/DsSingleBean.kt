/*
 * Wraps the stocks list, which may be null rather than empty.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

data class DsSingleBean(
        val stocks: List<SingleBean>?
) : IBean
