/*
 * Publishes a record bean's success entrust list to entrustDetailRecordLD. A null bean publishes
 * null.
 */
package com.dordevo.trade.order.orderdetail.vm

import com.dordevo.trade.order.orderdetail.bean.EntrustDetailRecordBean
import com.draledor.stock.ext.setValueAnyway

fun OrderDetailVM.setEntrustDetailRecordAnyway(entrustDetailRecordResp: EntrustDetailRecordBean?) {
    entrustDetailRecordLD.setValueAnyway(entrustDetailRecordResp?.successEntrustList)
}
