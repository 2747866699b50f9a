/*
 * Immutable display state for a security account screen; placeholder defaults let an empty
 * instance render before data arrives, and each card section has its own nested model.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel

import bean.QuoteBean
import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.common.constant.CurrencyType

/**
 * 证券账户信息UI绑定
 */
data class SecurityAccountInfoUiModel(
    val accountId: String = "",
    val canUpgradeMarginAccount: Boolean = false,
    val isMarginAccount: Boolean = false,
    val currencyType: CurrencyType? = null,
    val totalNetAsset: String = "--",
    val assetCard: AssetCardUiModel = AssetCardUiModel(),
    val marginInterestDetails: List<CurrencyMarginInterestUiModel> = listOf(),
    val cashDetailCard: CurrencyDetailCardUiModel = CurrencyDetailCardUiModel(),
    val withdrawableCard: CurrencyDetailCardUiModel = CurrencyDetailCardUiModel(),
    val buyPowerCard: BuyPowerCardUiModel = BuyPowerCardUiModel(),
    val riskCard: RiskCardUiModel = RiskCardUiModel(),
) : QuoteBean {
    /**
     * For id "12345678" this gives "5678"; ids shorter than four characters come back whole.
     */
    val accountNoSuffix: String
        get() = accountId.takeLast(4).defaultValue()
    /**
     * A null currencyType makes the chain null before defaultValue.
     */
    val currencyName: String get() = currencyType?.currencyName.defaultValue()
}
