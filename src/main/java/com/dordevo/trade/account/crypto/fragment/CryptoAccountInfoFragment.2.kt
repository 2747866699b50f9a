package com.dordevo.trade.account.crypto.fragment

import android.view.View
import com.hs.kmp.biz.trade.assets.presentation.crypto.accountinfo.CryptoAccountInfoUiModel
import com.dordevo.trade.CurrencyType
import trade.binding.AssetsDividerBinding

/**
 * Passing no clickListener hides the arrow and makes the row non-clickable, so one binding can be
 * switched between tappable and static rows.
 */
fun AssetsDividerBinding.setupAssetSummaryLabels(
    title: String,
    label1: String,
    label2: String,
    label3: String,
    showGroup: Boolean = false,
    clickListener: View.OnClickListener? = null
) {
    textTitle.text = title
    textLabel1.text = label1
    textLabel2.text = label2
    textLabel3.text = label3

    groupAssets.visibility = if (showGroup) View.VISIBLE else View.GONE

    if (clickListener != null) {
        imageArrow.visibility = View.VISIBLE
        viewClickable.setOnClickListener(clickListener)
        viewClickable.isClickable = true
    } else {
        hideArrow()
    }
}

/**
 * Same visibility and click rules as setupAssetSummaryLabels; a null value clears that text view.
 */
fun AssetsDividerBinding.setupAssetSummaryValues(
    title: String?,
    value1: String?,
    value2: String?,
    value3: String?,
    showGroup: Boolean = false,
    clickListener: View.OnClickListener? = null
) {
    textValueTitle.text = title
    textValue1.text = value1
    textValue2.text = value2
    textValue3.text = value3

    groupAssets.visibility = if (showGroup) View.VISIBLE else View.GONE

    if (clickListener != null) {
        imageArrow.visibility = View.VISIBLE
        viewClickable.setOnClickListener(clickListener)
        viewClickable.isClickable = true
    } else {
        hideArrow()
    }
}

/**
 * Only clickability is turned off; a listener set earlier stays attached to viewClickable.
 */
private fun AssetsDividerBinding.hideArrow() {
    imageArrow.visibility = View.GONE
    viewClickable.isClickable = false
}

/**
 * Arguments are positional, so their order must match the AccountAssetDetail constructor: totals
 * first, then HKD before USD for cash, withdrawable cash and enable balance.
 */
fun convertToAccountAssetDetail(assetUiModel: CryptoAccountInfoUiModel): AccountAssetDetail {
    return AccountAssetDetail(
        assetUiModel.netAsset,
        assetUiModel.totalMV,
        assetUiModel.cash,
        assetUiModel.totalFreezeAmount,
        assetUiModel.totalFreezeAmountClickable,
        assetUiModel.getCashOfCurrency(CurrencyType.HKD.code),
        assetUiModel.getCashOfCurrency(CurrencyType.USD.code),
        assetUiModel.getCashCanWithDrawOfCurrency(CurrencyType.HKD.code),
        assetUiModel.getCashCanWithDrawOfCurrency(CurrencyType.USD.code),
        assetUiModel.getEnableBalanceOfCurrency(CurrencyType.HKD.code),
        assetUiModel.getEnableBalanceOfCurrency(CurrencyType.USD.code)
    )
}
