package com.dordevo.trade.account.crypto.asset.positions

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel

/**
 * Diff of the crypto position rows: a row is the same coin (its stock code), and is redrawn when
 * any of its values or its hide state changed.
 */
class CryptoPositionsDiffCallback(newList: List<CryptoPositionUiModel>) :
    BaseQuickDiffCallback<CryptoPositionUiModel>(newList) {

    override fun areItemsTheSame(oldItem: CryptoPositionUiModel, newItem: CryptoPositionUiModel) =
        oldItem.stockCode == newItem.stockCode

    override fun areContentsTheSame(oldItem: CryptoPositionUiModel, newItem: CryptoPositionUiModel) =
        oldItem == newItem && oldItem.isHideInfo == newItem.isHideInfo
}
