package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.bean.quotation.StockBaseInfo

/**

 * 成交分析，成交数据对象
 */
data class DsBargainPointBean constructor(var imgPath: String?,
                                          var stockBaseInfo: StockBaseInfo?) : IBean
