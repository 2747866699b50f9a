/*
 * Holds the IPO entries with the yyyy-MM-dd date they were fetched; IPOModel caches it as JSON.
 */
package com.dordevo.trade.placeorder.entrust

import com.dordevo.trade.placeorder.entrust.bean.IPOSimpleBean
import com.draledor.common.domain.IBean

class IPOListInfo: IBean {
    var updateDate:String = ""
    var list:MutableList<IPOSimpleBean> = arrayListOf()
}
