/*
 * An open base class holding stock code, name and data type, plus a selection flag that starts
 * false.
 */
package com.draledor.stock.weibo.common.post.deepShare.bean

import com.draledor.common.domain.IBean

open class DsStockBaseBean : IBean {
    var stockCode:String? = null
    var stockName:String? = null
    var dataType:String? = null
    var isSelected = false
}
