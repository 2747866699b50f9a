package com.dordevo.trade.order.orderdetail.bean

import com.draledor.common.domain.IBean

/**
 * 委托单
 */

data class EntrustDetailRecordBean(var successEntrustList:List<EntrustDetailRecordInfoBean>?):IBean
