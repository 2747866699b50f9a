package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import model.QuoteBean

/**
 * 资产页面 - 资产卡片数据
 */
data class AssetCardUiModel(
    val stockMarketValue: String = "--",
    val longMarketValue: String = "--",
    val shortMarketValue: String = "--",
    val fundMarketValue: String = "--",
    val bondMarketValue: String = "--",
    val inTransitFund: String = "--",
    val inTransitFundClickable: Boolean = true,
    val frozenFund: String = "--",
    val frozenFundClickable: Boolean = false,
    val frozenItemList: List<FrozenItemUiModel> = emptyList(),
    val inTransitItemList: List<TransitItemUiModel> = emptyList(),
    val marginInterestAmount: String = "--",
    val marginInterestAmountClickable: Boolean = false,
    val financingInterest: String = "--",
    val financingInterestClickable: Boolean = false,
    val shortSellingInterest: String = "--",
    val shortSellingInterestClickable: Boolean = false,
) : QuoteBean
