/*
 * Describes one popular outlet entry with its text fields, an H5 link, related stocks, and a
 * redirect whose kind is given as a string.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class PopularOutletItemBean(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val mark: String? = null,
    val h5Link: String? = null,
    val stockVos: List<StockVo>? = null,
    val redirectType: String? = null,
    val redirectValue: RedirectBean? = null,
) : IBean
