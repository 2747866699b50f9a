/*
 * Reply payload from an H5 page: a success flag, true by default, and a wrapped comment bean.
 */
package com.draledor.stock.ui.webview

import com.draledor.common.domain.IBean

/**
 * H5返回的数据
 */
data class H5BackData(
    val success: Boolean = true,
    val data: Data,
) : IBean {
    data class Data(
        val contentComment: IBean
    ): IBean
}
