package com.hs.kmp.biz.trade.assets.presentation.stock.home

import com.hs.kmp.biz.trade.assets.data.repository.AccountInfoRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.AssetRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.PositionQuoteRepositoryImpl
import com.hs.kmp.biz.trade.assets.data.repository.UnifiedPowerStatusRepository
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockAccountDataUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockMarginDataUseCase
import com.hs.kmp.biz.trade.assets.domain.usecase.stock.StockPositionDisplayUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Builds each repository once and passes the same instances to the use cases that need them.
 */
fun createStockAccountHomeLogic(
    exchangeType: String,
    pageTag: Int,
    viewModelScope: CoroutineScope? = null
): StockAccountHomeLogic {
    // Without a viewModelScope, a new Main-dispatcher scope is created here. Its lifetime is not
    // tied to any view model.
    val scope = viewModelScope ?: CoroutineScope(Dispatchers.Main)
    val assetRepository = AssetRepositoryImpl()
    val positionQuoteRepository = PositionQuoteRepositoryImpl()
    val accountInfoRepository = AccountInfoRepositoryImpl()
    // This one instance is shared by the account-data and position-display use cases, and
    // assetRepository by the account-data and margin use cases, so each pair works on the same
    // object.
    val unifiedPowerStatusRepository = UnifiedPowerStatusRepository()
    return StockAccountHomeLogic(
        exchangeType = exchangeType,
        viewModelScope = scope,
        pageTag = pageTag,
        accountDataUseCase = StockAccountDataUseCase(
            exchangeType = exchangeType,
            assetRepository = assetRepository,
            accountInfoRepository = accountInfoRepository,
            positionQuoteRepository = positionQuoteRepository,
            unifiedPowerStatusRepository = unifiedPowerStatusRepository
        ),
        marginDataUseCase = StockMarginDataUseCase(
            assetRepository = assetRepository
        ),
        positionDisplayUseCase = StockPositionDisplayUseCase(
            unifiedPowerStatusRepository = unifiedPowerStatusRepository
        )
    )
}
