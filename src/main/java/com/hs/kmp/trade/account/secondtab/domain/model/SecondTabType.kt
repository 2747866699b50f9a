package com.hs.kmp.trade.account.secondtab.domain.model

/**
 * 业务二级 Tab 类型枚举
 */
enum class SecondTabType(val key: String) {

    /**
     * 资产 Tab
     */
    ASSET("asset"),

    /**
     * 盈亏 Tab - 证券账户默认显示；期货/加密货币账户默认不显示
     */
    PNL("pnl"),

    /**
     * 委托 Tab - 显示委托数量
     * 所有账户类型默认显示
     */
    ORDER("order"),

    /**
     * 条件单 Tab - 显示条件单数量
     * 证券/期货账户默认显示
     */
    CONDITION("condition"),

    /**
     * 流水 Tab
     * 所有账户类型默认显示
     */
    TRANSFER("transfer"),

    /**
     * 更多 Tab
     * 所有账户类型默认显示
     */
    MORE("more");

    companion object {
        /**
         * 根据 key 获取枚举值
         */
        fun fromKey(key: String): SecondTabType? {
            // The key match is exact and case-sensitive, so "Order" returns null, and keys must
            // stay unique.
            return entries.find { it.key == key }
        }
    }
}
