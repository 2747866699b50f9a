/*
 * Open, mutable base bean; subclasses inherit name, code, data type and a selection flag.
 */
package com.dordevo.platformview.deep.bean

import com.draledor.common.domain.IBean

open class DsStockBaseBean : IBean {
    var stockName: String? = null
    var stockCode: String? = null
    //数据类型
    var dataType: String? = null
    var isSelected: Boolean = false //是否已选
}
