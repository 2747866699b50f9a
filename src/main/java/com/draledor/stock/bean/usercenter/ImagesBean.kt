/*
 * Immutable data record carrying an image entry's id, texts, image address, redirect address and
 * type; every field may be null.
 */
package com.draledor.stock.bean.usercenter

import com.draledor.common.domain.IBean

data class ImagesBean(
        val id: Int?,
        val title: String?,
        val subTitle: String?,
        val btnTitle: String?,
        val imageUrl: String?,
        val redirectUrl: String?,
        val type: String?,
) : IBean
