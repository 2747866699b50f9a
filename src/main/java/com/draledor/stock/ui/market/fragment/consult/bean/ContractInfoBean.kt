/*
 * Holds a contract's descriptive details, all kept as nullable strings, including dates, sizes and
 * values. As a data class it compares equal only when all fifteen fields match.
 */
package com.draledor.stock.ui.market.fragment.consult.bean

import com.draledor.common.domain.IBean

/**
 * Any field may be null when the source lacks it, so callers must handle null for each value.
 */
data class ContractInfoBean(        // 合约信息
    val contractCode: String?,                   // 合约代码
    val contractName: String?,                   // 合约名称
    val expireDate: String?,                     // 到期日期
    val underlying: String?,                     // 标的物
    val exchange: String?,                       // 交易所
    val contractType: String?,                   // 合约类型
    val contractSize: String?,                   // 合约乘数
    val currency: String?,                       // 交易货币
    val minimumVariableUnit: String?,            // 最小变动单位
    val contractValue: String?,                  // 合约价值
    val tradingHours: String?,                   // 交易时间
    val timezone: String?,                       // 交易时区
    val exchangeSpecification: String?,          // 交易所规则
    val deliveryWay: String?,                    // 交割方式
    val firstNoticeDate: String?                // 第一通知日
): IBean
