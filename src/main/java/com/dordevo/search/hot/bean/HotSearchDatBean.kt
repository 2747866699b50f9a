/*
 * Wraps a nullable list of hot-search entries as one IBean payload.
 */
package com.dordevo.search.hot.bean

import com.draledor.common.domain.IBean

data class HotSearchDatBean(val stockList: List<HotSearchBean>?
)
    :IBean
