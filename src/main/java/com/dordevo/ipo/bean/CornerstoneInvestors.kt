/*
 * Carries cornerstone investor data as nullable fields: a list of per-investor records plus
 * overall amounts and percentages, each kept as both an initial and a final figure. Amounts,
 * percentages and dates stay as strings and are not parsed here.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

/**
 * 基石投资者数据
 */
data class CornerstoneInvestors(
        // 投资者列表
        val investors: List<Investor>?,
        // 投资总额
        val totalAmount: String?,
        // 投资占比
        val totalPercent: String?,
        // 最终投资总额
        val totalFinalAmount: String?,
        // 最终投资占比
        val totalFinalPercent: String?
) : IBean{

    /**
     * One entry of the investors list, pairing the initial and final figures per investor in the
     * same way the outer class pairs its totals.
     */
    data class Investor(
            // 投资数额
            val amount: String?,
            // 投资者类型
            val attrType: String?,
            // 解禁日期
            val liftDate: String?,
            // 投资者名称
            val name: String?,
            // 占比
            val percent: String?,
            // 最终投资数额
            val finalAmount: String?,
            // 最终占比
            val finalPercent: String?,
            // 投资者id
            val id: String?
    ) : IBean
}
