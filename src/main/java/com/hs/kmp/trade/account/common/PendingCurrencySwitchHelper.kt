/*
 * Delays a currency switch until a request uses the staged code. stage records a parsable code
 * that differs from the current one. requestCurrencyCode returns the staged code, or else the
 * current one. commitIfMatches switches the manager and clears the stage only when it is given the
 * same code. Until then, the manager's current currency stays as it was.
 */
package com.hs.kmp.trade.account.common

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.constant.CurrencyType

/**
 * 币种切换的暂存与提交：
 * 1. 切换前先 stage 待生效的 code
 * 2. 之后以该 code 发起请求时调用 commitIfMatches 真正切换并清除暂存
 */
class PendingCurrencySwitchHelper(
    private val currencyManager: AccountCurrencyManager,
) {

    private var pendingCurrencyCode: String? = null

    fun commitIfMatches(requestCurrencyCode: String) {
        val pendingCode = pendingCurrencyCode ?: return
        // A code that does not match leaves the stage in place; for example, staged USD against a
        // CNH request.
        if (pendingCode != requestCurrencyCode) return

        val pendingCurrency = CurrencyType.fromCode(pendingCode) ?: return
        HSKLog.d(TAG, "commitIfMatches: $pendingCode -> ${pendingCurrency.code}")
        currencyManager.switchCurrency(pendingCurrency)
        pendingCurrencyCode = null
        HSKLog.d(TAG, "clear after commit")
    }

    fun requestCurrencyCode(): String {
        val requestCurrencyCode = pendingCurrencyCode ?: currencyManager.currentCurrency.code
        HSKLog.d(TAG, "requestCurrencyCode: $requestCurrencyCode")
        return requestCurrencyCode
    }

    fun stage(targetCurrencyCode: String): Boolean {
        val targetCurrency = CurrencyType.fromCode(targetCurrencyCode) ?: return false
        // Staging the currency that is already current returns false and keeps any earlier stage.
        if (currencyManager.currentCurrency == targetCurrency) return false

        pendingCurrencyCode = targetCurrencyCode
        HSKLog.d(TAG, "stage: $targetCurrencyCode")
        return true
    }

    companion object {
        private const val TAG = "PendingCurrencySwitchHelper"
    }
}
