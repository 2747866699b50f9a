@file:JvmName("SecondTabTypeKt")

package com.hs.kmp.trade.account.secondtab.domain.model

/**
 * 是否为带数量的 Tab（委托、条件单）
 */
fun SecondTabType.hasCount() = this == SecondTabType.ORDER || this == SecondTabType.CONDITION
