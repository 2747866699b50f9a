package com.hs.kmp.trade.account.securityaccount.data.remote.dto.mapper

import com.hs.kmp.trade.account.securityaccount.data.remote.dto.StockPreCloseQuantityDto
import com.hs.kmp.trade.account.securityaccount.domain.risklevel.model.StockPreCloseQuantity

/** DTO → Domain：昨日股份查询项。 */
internal fun StockPreCloseQuantityDto.toDomain(): StockPreCloseQuantity =
    StockPreCloseQuantity(
        stockName,
        stockCode,
        null,
        preCloseQuantity,
        releaseMarginAmount,
        securityType,
        exchangeType,
        nameGccs,
        nameGb,
        englishName,
    )
