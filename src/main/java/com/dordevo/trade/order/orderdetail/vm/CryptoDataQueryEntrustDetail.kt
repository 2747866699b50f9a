/*
 * Publishes an already-loaded entrust detail bean straight to entrustDetailLD without any of
 * queryBondData's network calls.
 */
package com.dordevo.trade.order.orderdetail.vm

import com.dordevo.trade.order.orderdetail.bean.EntrustDetailBean
import com.draledor.stock.ext.setValueAnyway

fun OrderDetailVM.setEntrustDetailAnyway(entrustDetailResp: EntrustDetailBean) {
    entrustDetailLD.setValueAnyway(entrustDetailResp)
}
