@file:JvmName("StockPositionKt")

package com.hs.kmp.trade.account.securityaccount.domain.asset.model

/**
 * 获取单腿证券列表
 * 按股票代码去重，保持首次出现的顺序
 *
 * 1. 普通股票：直接保留
 * 2. 期权：直接保留期权本身
 * 3. 组合策略：拆解为单腿，保留单腿
 */
fun List<StockPosition>.singleSecurityPositions(): List<StockPosition> = this
  .flatMap { position ->
    if (position.isOptionCombo) {
      // 组合策略：拆解为单腿
      position.legs.orEmpty().singleSecurityPositions()
    } else {
      // 普通股票或期权：直接保留
      listOf(position)
    }
  }
  // 按股票代码去重，保持首次出现的顺序
  .distinctBy { it.stockCode }
