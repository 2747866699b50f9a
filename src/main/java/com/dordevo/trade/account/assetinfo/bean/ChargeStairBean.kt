/*
 * Describes one charge tier as display strings: its name, penalty, basic fee and annual rate, each
 * null when absent.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean

data class ChargeStairBean(
    /**
     * 阶梯名称
     */
    val stair: String? = null,
    /**
     * 补偿收费
     */
    val penalty: String? = null,
    /**
     * 基础费用
     */
    val feeBasic: String? = null,
    /**
     * 年利率
     */
    val annualInterestRate: String? = null
) : IBean
