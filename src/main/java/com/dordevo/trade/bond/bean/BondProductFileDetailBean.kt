/*
 * Holds a file's URL, name and upload time, each defaulting to empty.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

data class BondProductFileDetailBean(
    var fileUrl: String? = "",
    var fileName: String? = "",
    var uploadTime: String? = "",
) : IBean
