package com.draledor.stock.bean

import com.dordevo.quote.model.SimpleSnapshotResp

/**
 *
 * @Description : 继承SimpleSnapshotResp，增加币种字段
 */
data class QuotesBean(
    val currencyFlag: String?    //币种信息
) : SimpleSnapshotResp()
