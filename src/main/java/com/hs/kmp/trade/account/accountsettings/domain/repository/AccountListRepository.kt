package com.hs.kmp.trade.account.accountsettings.domain.repository

import com.hs.kmp.trade.account.accountsettings.domain.model.AccountItem

/**
 * 账户列表仓库接口
 *
 * 提供原始账户列表数据
 *
 * 注意：这是原始数据，不包含可见性和顺序设置
 * 用于构建账户设置页面的账户列表
 */
interface AccountListRepository {

    /**
     * 获取原始账户列表
     *
     * 返回原始账户列表，包括：
     * - 总览账户（isOverview=true）
     * - 各种类型的账户（证券、期货、数字货币）
     *
     * @return 原始账户列表，可能为空
     */
    fun getAccountList(): List<AccountItem>
}
