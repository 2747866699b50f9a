/*
 * Builds the request parameters for the asset queries from the account state in
 * AccountInfoRepository. The crypto account map is filled only when the crypto type is requested
 * and has a non-blank account id. The exchange-type list keeps only the requested markets that
 * count as opened.
 */
package com.hs.kmp.biz.trade.assets.domain.usecase.crypto

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.hs.kmp.biz.trade.assets.domain.repository.AccountInfoRepository

/**
 * 创建资产接口 accountCode 参数
 */
fun createAccountParam(
    accountInfoRepository: AccountInfoRepository,
    exchangeTypes: List<String>,
): Map<String, String>? {
    // Returns null when the crypto code is absent, and also when its account id is null or blank.
    // For example, a crypto account "abc" gives a one-entry map from the crypto code to "abc".
    if (ExchangeType.CRYPTO_HBL.code in exchangeTypes) {
        return accountInfoRepository.getAccountId(ExchangeType.CRYPTO_HBL)
            .takeIf { !it.isNullOrBlank() }
            ?.let { account -> mapOf(ExchangeType.CRYPTO_HBL.code to account) }
    }
    return null
}



/**
 * 创建交易市区参数
 */
fun createExchangeTypeParam(
    accountInfoRepository: AccountInfoRepository,
    exchangeTypes: List<String>,
): List<String> = buildList {
    // 港股是否开户
    exchangeTypes.forEach {
        // The input order is kept, codes that match no branch are dropped, and a repeated input
        // code is added again each time it passes its check.
        when (it) {
            ExchangeType.HK.code -> {
                // HK checks the FUND_ACCOUNT status with no region, while US and A check STOCK
                // status for their region.
                if (accountInfoRepository.isOpenAccount(StatusType.FUND_ACCOUNT)) {
                    add(ExchangeType.HK.code)
                }
            }

            ExchangeType.US.code -> {
                // 美股是否开户
                if (accountInfoRepository.isOpenAccount(StatusType.STOCK, Region.US)) {
                    add(ExchangeType.US.code)
                }
            }

            ExchangeType.A.code -> {
                // A股是否开户
                if (accountInfoRepository.isOpenAccount(StatusType.STOCK, Region.AGT)) {
                    add(ExchangeType.A.code)
                }
            }

            ExchangeType.CRYPTO_HBL.code -> {
                // 加密货币是否开户
                if (accountInfoRepository.isOpenAccount(StatusType.CRYPTO)) {
                    add(ExchangeType.CRYPTO_HBL.code)
                }
            }

        }
    }
}
