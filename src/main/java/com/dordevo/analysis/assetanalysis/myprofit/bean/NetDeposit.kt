package com.dordevo.analysis.assetanalysis.myprofit.bean

import com.draledor.common.domain.IBean

/**
 * 净存入资金数据
 */
data class NetDeposit(
    /** 币种	moneyType */
    val moneyType: String?,
    /** 净入金	netDeposit */
    val netDeposit: String?,
    /** 入金	deposit */
    val deposit: String?,
    /** 出金	withdrawal */
    val withdrawal: String?,
    /** 净证券转入 netStockIn */
    val netStockIn: String?,
    /** 转入 stockIn */
    val stockIn: String?,
    /** 转出 stockOut */
    val stockOut: String?,
    /** 净资金内部转入 netTransferIn */
    val netTransferIn: String?,
    /** 内部转入 transferIn */
    val transferIn: String?,
    /** 内部转出 transferOut */
    val transferOut: String?,
    /** 净转入 netInflow */
    val netInflow: String?,
) : IBean
