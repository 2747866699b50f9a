/*
 * Holds five public lists of DateContentMarkerBean, each created empty with the helper and never
 * replaced because the fields are vals; callers fill and read them directly.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import com.draledor.stock.bean.market.hq.DateContentMarkerBean
import com.draledor.stock.bean.market.option.VolOpenIntBean

class OptionPosDataHelper {
    val closeEntities: ArrayList<DateContentMarkerBean> = ArrayList()
    val volPcrEntities: ArrayList<DateContentMarkerBean> = ArrayList()
    val openIntPcrEntities: ArrayList<DateContentMarkerBean> = ArrayList()
    val volCprEntities: ArrayList<DateContentMarkerBean> = ArrayList()
    val openIntCprEntities: ArrayList<DateContentMarkerBean> = ArrayList()
    fun generateTopData(data: VolOpenIntBean) {

    }
}
