package com.hs.kmp.trade.account.secondtab.domain.repository

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import kotlinx.coroutines.flow.StateFlow

/**
 * Tab排序配置仓库接口
 */
interface TabSortRepository {

    /**
     * Tab排序变化状态流
     */
    val sortChangedFlow: StateFlow<Long>

    /**
     * 获取Tab排序
     * @param accountType 账户类型
     * @return Tab类型列表
     */
    fun getTabOrder(accountType: AccountType): List<SecondTabType>

    /**
     * 保存Tab排序
     * @param accountType 账户类型
     * @param order Tab类型列表
     */
    fun saveTabOrder(accountType: AccountType, order: List<SecondTabType>)
}
