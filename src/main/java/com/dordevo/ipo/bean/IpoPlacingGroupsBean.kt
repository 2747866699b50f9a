package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.db.StockBase

/**
 * Every field is a nullable String defaulting to null, so the bean can be built with no arguments,
 * and callers must parse numeric values and handle null themselves.
 */
data class IpoPlacingGroupsBean(
    val allocatedRatio: String? = null,//配售数量：每个组的配售股数÷发行股数
    val applyId: String? = null,//申购单号
    val applyQuantity: String? = null,//申购股数
    val applyLot: String? = null, //申购手数
    val applyUserNumbers: String? = null,//人数
    val applyUserRatio: String? = null,//认购倍数：每个组的回拔申购股数÷每个组的配售股数
    val group: String? = null, //0:保留组  1:第一组 2:第二组
    val hitLot: String? = null, //中签手数 拍卖
    val hitQuantity: String? = null,//配售股数
    val hitUserNumbers: String? = null, //中签人数 拍卖
    val hitUserRatio: String? = null, //中签率：每组的甲中签人数（网上）÷每个组的申购户数
    val remark: String? = null //备注

) : IBean, StockBase {

    // Not a quoted stock: no code, name or status
    override fun getStockCode(): String = ""

    override fun getStockName(): String = ""

    override fun getStockStatus(): String = ""

    override fun getRealTime(): String? = null

    override fun isDelayTime(): Boolean = false

    /**
     * The same value is returned for every group row, whatever its fields hold.
     */
    override fun getDataType(): Int = 0
}
