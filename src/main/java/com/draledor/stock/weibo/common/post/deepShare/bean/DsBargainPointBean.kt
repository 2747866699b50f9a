/*
 * Pairs an optional image path with optional stock base info.
 */
package com.draledor.stock.weibo.common.post.deepShare.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.bean.quotation.StockBaseInfo

data class DsBargainPointBean(
    var imgPath:String?,
    var stockBaseInfo:StockBaseInfo?
) : IBean
