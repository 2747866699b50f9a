/*
 * Chooses the bizTypes filter for the order-count summary query: securities accounts get the
 * normal-and-option-combine list, and every other account type gets null.
 */
@file:JvmName("OrderCountRepositoryImplKt")

package com.hs.kmp.trade.account.secondtab.data.repository

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import kotlin.jvm.JvmName

/**
 * 委托汇总查询使用的 bizTypes：证券账户为普通及期权组合类型，其余账户为 null。
 */
internal fun orderCountBizTypesForAccountType(accountType: AccountType): List<Int>? =
    when (accountType) {
        AccountType.SECURITY -> TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE
        else -> null
    }
