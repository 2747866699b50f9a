package com.hs.kmp.biz.functionConfig.presentation

import com.hs.kmp.biz.constant.AccountType

/**
 * 为 [AccountType] 提供获取"全部证券"功能码的便捷方法。
 */
fun AccountType.toAllSecuritiesFunctionCode(): FunctionCode = when (this) {
    // UNKNOWN falls back to the securities code, so every account type resolves to a page.
    AccountType.SECURITY, AccountType.UNKNOWN -> FunctionCode.ALL_SECURITIES_BIZ
    AccountType.FUTURES -> FunctionCode.FUTURES_ALL_SECURITIES_BIZ
    AccountType.CRYPTO -> FunctionCode.CRYPTO_ALL_SECURITIES_BIZ
}

/**
 * 为 [AccountType] 提供获取"资金划转"功能码的便捷方法。
 */
fun AccountType.toTransferFunctionCode(): FunctionCode = when (this) {
    // Same UNKNOWN fallback as the securities mapping above.
    AccountType.SECURITY, AccountType.UNKNOWN -> FunctionCode.TRADE_TRANSFER_BIZ
    AccountType.FUTURES -> FunctionCode.FUTURES_TRADE_TRANSFER_BIZ
    AccountType.CRYPTO -> FunctionCode.CRYPTO_TRADE_TRANSFER_BIZ
}
