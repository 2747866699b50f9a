/*
 * Describes one video entry; every field is nullable and defaults to null, so partial data still
 * constructs.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.bean

import com.draledor.common.domain.IBean

data class CompanyVideoBean(
    val id: String? = null,
    val title: String? = null,
    val fileUrl: String? = null,
    val titleImg: String? = null
): IBean
